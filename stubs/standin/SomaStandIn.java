/*
 * Stand-in for the Smaato ad server that the SOMA SDK stand-in (com.smaato.soma.internal.DefaultFactory)
 * asks. /soma/ad answers a banner request with a banner of the requested type whose parts this
 * server serves itself: an image of the requested size (/soma/image, SVG), a rich-media snippet,
 * a video file (/soma/video), a landing page with mail, SMS, phone and video links
 * (/soma/landing) and a beacon (/soma/beacon). While noAd is set, it answers that there is no ad.
 */
package standin;

import com.smaato.soma.internal.DefaultFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.Map;

public final class SomaStandIn {
    public static volatile boolean noAd;

    private SomaStandIn() {
    }

    /** Adds the routes, points the SOMA stand-in at them and returns their base URL. */
    public static String install() throws IOException {
        StandInServer server = StandInServer.get();
        server.route("/soma/ad", SomaStandIn::ad);
        server.route("/soma/image", SomaStandIn::image);
        server.route("/soma/video", SomaStandIn::video);
        server.route("/soma/landing", SomaStandIn::landing);
        server.route("/soma/beacon", request -> StandInServer.Response.text(200, "text/plain", ""));
        DefaultFactory.serverUrl = server.url() + "/soma/ad";
        return server.url() + "/soma";
    }

    private static StandInServer.Response ad(StandInServer.Request request) throws IOException {
        Map<String, String> asked = request.params();
        String base = StandInServer.get().url() + "/soma";
        String space = asked.get("adspace");
        int width = size(asked.get("width"), 320);
        int height = size(asked.get("height"), 50);
        if (noAd) {
            return StandInServer.Response.text(200, "text/plain", "");
        }
        StringBuilder answer = new StringBuilder("type=" + asked.get("type"))
                .append("&click=").append(encode(base + "/landing?adspace=" + space))
                .append("&beacon=").append(encode(base + "/beacon?adspace=" + space));
        switch (asked.get("type")) {
            case "IMAGE":
                answer.append("&image=").append(encode(base + "/image?width=" + width + "&height=" + height));
                break;
            case "RICHMEDIA":
                answer.append("&richmedia=").append(encode("<div style=\"width:" + width + "px;height:" + height
                        + "px;background:#1565c0;color:#ffffff\" onclick=\"ormma.expand()\">Ad " + space + "</div>"));
                break;
            default:
                answer.append("&media=").append(encode(base + "/video.mp4?adspace=" + space));
        }
        return StandInServer.Response.text(200, "text/plain", answer.toString());
    }

    /** A blue rectangle of the requested size with the word Ad. */
    private static StandInServer.Response image(StandInServer.Request request) {
        Map<String, String> asked = request.params();
        int width = size(asked.get("width"), 320);
        int height = size(asked.get("height"), 50);
        return StandInServer.Response.text(200, "image/svg+xml", "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\""
                + width + "\" height=\"" + height + "\"><rect width=\"100%\" height=\"100%\" fill=\"#1565c0\"/>"
                + "<text x=\"50%\" y=\"50%\" fill=\"#ffffff\" text-anchor=\"middle\">Ad</text></svg>");
    }

    /** An MP4 file of the path's name, with its file-type box and nothing to play. */
    private static StandInServer.Response video(StandInServer.Request request) {
        ByteBuffer box = ByteBuffer.allocate(24);
        box.putInt(24).put("ftypisom".getBytes()).putInt(0x200).put("isommp41".getBytes());
        return new StandInServer.Response(200, request.path.endsWith(".3gp") ? "video/3gpp" : "video/mp4", box.array());
    }

    private static StandInServer.Response landing(StandInServer.Request request) throws IOException {
        String space = request.params().get("adspace");
        return StandInServer.Response.text(200, "text/html", "<html><body><h1>Ad " + space + "</h1>"
                + "<a href=\"mailto:ads@example.com?subject=Ad%20" + space + "\">Mail</a> "
                + "<a href=\"sms:5550100\">SMS</a> <a href=\"tel:5550100\">Call</a> "
                + "<a href=\"" + StandInServer.get().url() + "/soma/video.3gp\">Video</a></body></html>");
    }

    private static int size(String value, int otherwise) {
        try {
            int size = Integer.parseInt(value);
            return size > 0 ? size : otherwise;
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
