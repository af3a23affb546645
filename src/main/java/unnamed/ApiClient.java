/*
 * Each send builds a URL-encoded form and hands it, with a matching SAX parser, to post. Once the
 * body is parsed, the result is read from that parser. Configuration and log-event requests start
 * from the shared device, os and session fields, while error reports build their own form and go
 * to the settings' error URL. Log-event and error answers pass through answer, which fires the
 * change callback before returning.
 */
package unnamed;

import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Client of the IQzone API. Each request is POSTed to its endpoint as a form
 * (application/x-www-form-urlencoded); the answers are XML. A log-event or error answer that holds
 * {@code <pc/>} says the configuration changed: the callback is then called.
 * A request that the server refuses (4xx) fails with BridgeStateException, as trying it again
 * cannot help; any other failure with BridgeException.
 */
public final class ApiClient {
    private static final Logger logger = new Logger();
    private final Settings settings;
    private final Callback configChanged;

    public ApiClient(final Settings settings, final Callback configChanged) {
        this.settings = settings;
        this.configChanged = configChanged;
    }

    public final ConfigResponse send(final ConfigRequest request) throws BridgeException {
        final ConfigResponseParser parser = new ConfigResponseParser();
        // The parser's configuration is returned as built, without passing through answer, so the
        // change callback plays no part here.
        post(request.url, form(request), parser);
        return parser.build();
    }

    /** Each batch i goes as e{i}=type,priority,time plus e{i}.label=value for its labels. */
    public final BaseResponse send(final LogEventRequest request) throws BridgeException {
        final StringBuilder form = form(request);
        field(form, "app", request.appId);
        final List events = request.getEvents();
        for (int i = 0; i < events.size(); i++) {
            final EventBatch batch = (EventBatch) events.get(i);
            // Fields are e{i}=count,id,tag followed by e{i}.label=value. For example, a first
            // batch with count 3, id 2, tag x and label k=v gives e0=3%2C2%2Cx&e0.k=v.
            field(form, "e" + i, batch.getCount() + "," + batch.getId() + "," + batch.getTag());
            for (final Object o : batch.getEvents()) {
                final LabelValue labelValue = (LabelValue) o;
                field(form, "e" + i + "." + labelValue.getLabel(), labelValue.getValue());
            }
        }
        final EventResponseParser parser = new EventResponseParser();
        post(request.url, form, parser);
        return answer(parser.buildInfo(), parser.hasPcFlag());
    }

    public final BaseResponse send(final ErrorReport report) throws BridgeException {
        final StringBuilder form = new StringBuilder();
        field(form, "id", report.reportId);
        field(form, "app", report.appId);
        field(form, "sdk", report.sdkVersion);
        field(form, "platform", report.platform);
        field(form, "user", report.userId);
        field(form, "class", report.className);
        field(form, "level", report.level);
        field(form, "stack", report.stackTrace);
        final ResponseParser parser = new ResponseParser();
        post(settings.errorUrl, form, parser);
        return answer(parser.buildInfo(), parser.hasPcFlag());
    }

    private BaseResponse answer(final BaseResponse response, final boolean configChanged) {
        if (configChanged) {
            // The callback receives null and runs on the sending thread before the caller gets the
            // response.
            this.configChanged.call(null);
        }
        return response;
    }

    private static StringBuilder form(final RequestBase request) {
        final StringBuilder form = new StringBuilder();
        field(form, "device", request.deviceId);
        field(form, "os", request.osVersion);
        field(form, "session", request.sessionId);
        return form;
    }

    private static void field(final StringBuilder form, final String name, final Object value) {
        try {
            // The first pair gets no leading '&', and a null value is sent as the text null. For
            // example, appending os=4.4 r1 to device=a gives device=a&os=4.4+r1.
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8"))
                .append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (final UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only turns the checked exception
            // into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    private void post(final String url, final CharSequence form, final DefaultHandler parser) throws BridgeException {
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // A connect or read that takes longer than 30 s throws, and the last catch turns it
            // into a BridgeException.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            final OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            final int status = connection.getResponseCode();
            // Only 200 counts as success. A 404 becomes a BridgeStateException, while 204, 302 or
            // 503 become a BridgeException.
            if (status != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                if (status >= 400 && status < 500) {
                    throw new BridgeStateException("<ApiClient><1>, refused: " + status);
                }
                throw new BridgeException("<ApiClient><2>, status " + status);
            }
            // The stream is closed in the finally block even when parsing throws.
            final InputStream in = new HttpConnectionStream(this, connection.getInputStream(), connection);
            try {
                SAXParserFactory.newInstance().newSAXParser().parse(in, parser);
            } finally {
                in.close();
            }
        } catch (final BridgeException e) {
            throw e;
        } catch (final Exception e) {
            throw new BridgeException("<ApiClient><3>, " + e);
        }
    }
}
