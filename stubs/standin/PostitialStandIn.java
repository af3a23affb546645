/*
 * Stand-in for the interstitial SDK's server, the IQzone API: the configuration, log-event and
 * error endpoints on StandInServer's paths /postitial/config, /postitial/log and /postitial/error.
 * Requests are forms in the body (see unnamed.ApiClient). The configuration answer is made of the
 * values that a test or the start put in `config` and `blocklist`; log-event and error requests
 * get the receipt <r s="0" i="session"/>, with <pc/> while configChanged is set. While failStatus
 * is set, every request gets that status instead.
 */
package standin;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PostitialStandIn {
    /** The configuration's settings: v (version), w (width), h (interval, minutes), f (flag),
     * e (log events disabled), l (label), t (tag), d (ads day). */
    public static final Map<String, String> config = new ConcurrentHashMap<String, String>();
    /** The configuration's blocklist: activity class names. */
    public static final Set<String> blocklist = ConcurrentHashMap.newKeySet();
    public static volatile boolean configChanged;
    public static volatile int failStatus;

    private PostitialStandIn() {
    }

    /** Adds the routes and returns the API's URL, for Postitial.apiUrl. */
    public static String install() throws IOException {
        final StandInServer server = StandInServer.get();
        server.route("/postitial/config", PostitialStandIn::configuration);
        server.route("/postitial/log", PostitialStandIn::receipt);
        server.route("/postitial/error", PostitialStandIn::receipt);
        return server.url() + "/postitial";
    }

    /** The form that a request carried in its body. */
    public static Map<String, String> form(final StandInServer.Request request) {
        return new StandInServer.Request(request.method, request.path, request.body(), new byte[0]).params();
    }

    private static StandInServer.Response configuration(final StandInServer.Request request) {
        if (failStatus != 0) {
            return StandInServer.Response.text(failStatus, "text/plain", "failing");
        }
        final StringBuilder xml = new StringBuilder("<r s=\"0\" i=\"" + escape(form(request).get("session")) + "\"><c");
        for (final Map.Entry<String, String> setting : config.entrySet()) {
            xml.append(' ').append(setting.getKey()).append("=\"").append(escape(setting.getValue())).append('"');
        }
        xml.append("/>");
        for (final String name : blocklist) {
            xml.append("<x n=\"").append(escape(name)).append("\"/>");
        }
        return StandInServer.Response.text(200, "text/xml", xml.append("</r>").toString());
    }

    private static StandInServer.Response receipt(final StandInServer.Request request) {
        if (failStatus != 0) {
            return StandInServer.Response.text(failStatus, "text/plain", "failing");
        }
        final Map<String, String> form = form(request);
        final String receipt = "<r s=\"0\" i=\"" + escape(form.getOrDefault("session", form.get("id"))) + "\"/>";
        return StandInServer.Response.text(200, "text/xml", configChanged ? "<a>" + receipt + "<pc/></a>" : receipt);
    }

    private static String escape(final String value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
