/*
 * Stand-in for the outside servers of the cross-promotion banner system com.velrivio.banner_system,
 * as routes of StandInServer: the banner list (/LocalPackageAPI/bannerSetting/{dpi}/{package}),
 * built from the banners that it holds, leaving out those of the asking package, with image URLs on
 * itself; the banner images, a plain PNG of one colour per banner type; the landing-page hit
 * (/TW_WAP/ldp/LDP.html?id=...) and the LansaVia event log
 * (/bannerLog/{appKey}/{requestId}/{code}/{pageId}/{udid}/{appVersion}). StandInServer records
 * every request.
 */
package standin;

import com.velrivio.banner_system.banner.RemoteBanner;
import com.velrivio.banner_system.ingamebanner.LansaViaAdView;
import com.velrivio.banner_system.store.BannerStore;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VelrivioBannerServer {

	public static final String LIST_PATH = "/LocalPackageAPI/bannerSetting/";
	public static final String IMAGE_PATH = "/velrivio-banners/";
	public static final String LDP_PATH = "/TW_WAP/ldp/LDP.html";
	public static final String LOG_PATH = "/bannerLog/";

	private static final String[] TYPES = { "small", "middle", "full", "big" };
	private static final Color[] COLORS = { new Color(0x558b2f), new Color(0xf9a825), new Color(0x0277bd), new Color(0x8e24aa) };
	private static final int[][] SIZES = { { 320, 50 }, { 320, 100 }, { 320, 480 }, { 160, 240 } };

	/** The banners held: type, package name, target link. */
	private static final List<String[]> banners = new CopyOnWriteArrayList<String[]>();
	private static volatile boolean down;

	private VelrivioBannerServer() {
	}

	/**
	 * Adds the routes to the stand-in server, starts again with no banners and up, and points the
	 * banner system's hosts at it: RemoteBanner.SERVER_URL, BannerStore's landing-page URLs and
	 * LansaViaAdView.TRACKER_URL.
	 */
	public static synchronized StandInServer start() throws IOException {
		StandInServer server = StandInServer.get();
		final String url = server.url();
		server.route(LIST_PATH, request -> {
			String[] path = request.path.substring(LIST_PATH.length()).split("/");
			if (down || path.length != 2)
				return StandInServer.Response.text(down ? 503 : 404, "text/plain", down ? "down" : "no such list");
			return StandInServer.Response.text(200, "application/json; charset=UTF-8", bannerList(url + IMAGE_PATH + path[0] + "/", path[1]));
		});
		server.route(IMAGE_PATH, request -> {
			String name = request.path.substring(request.path.lastIndexOf('/') + 1);
			int index = name.matches("banner\\d+\\.png") ? Integer.parseInt(name.replaceAll("\\D", "")) - 1 : -1;
			if (down || index < 0 || index >= banners.size())
				return StandInServer.Response.text(down ? 503 : 404, "text/plain", "no such image");
			return new StandInServer.Response(200, "image/png", image(banners.get(index)[0]));
		});
		server.route(LDP_PATH, request -> {
			boolean named = request.params().containsKey("id") && request.params().containsKey("pageId");
			return StandInServer.Response.text(named ? 200 : 400, "text/plain", named ? "OK" : "id and pageId are required");
		});
		server.route(LOG_PATH, request -> {
			boolean whole = request.path.substring(LOG_PATH.length()).split("/").length == 6;
			return StandInServer.Response.text(whole ? 200 : 400, "text/plain", whole ? "OK" : "six path fields are required");
		});

		RemoteBanner.SERVER_URL = url + LIST_PATH;
		BannerStore.PAGE1_PORT_URL = onServer(url, BannerStore.PAGE1_PORT_URL);
		BannerStore.PAGE1_LAND_URL = onServer(url, BannerStore.PAGE1_LAND_URL);
		BannerStore.PAGE2_PORT_URL = onServer(url, BannerStore.PAGE2_PORT_URL);
		BannerStore.PAGE2_LAND_URL = onServer(url, BannerStore.PAGE2_LAND_URL);
		BannerStore.PAGE7_PORT_URL = onServer(url, BannerStore.PAGE7_PORT_URL);
		BannerStore.PAGE7_LAND_URL = onServer(url, BannerStore.PAGE7_LAND_URL);
		BannerStore.PAGE8_PORT_URL = onServer(url, BannerStore.PAGE8_PORT_URL);
		BannerStore.PAGE8_LAND_URL = onServer(url, BannerStore.PAGE8_LAND_URL);
		LansaViaAdView.TRACKER_URL = url + LOG_PATH;

		banners.clear();
		down = false;
		return server;
	}

	/**
	 * Holds one more banner of the type ("small", "middle", "full" or "big") for the package; its
	 * image is "banner{n}.png", n counting from 1.
	 */
	public static String addBanner(String type, String packageName, String targetLink) {
		banners.add(new String[] { type, packageName, targetLink });
		return "banner" + banners.size() + ".png";
	}

	/** While down, the banner list and the images answer 503. */
	public static void setDown(boolean isDown) {
		down = isDown;
	}

	// The server's host in place of the URL's
	private static String onServer(String url, String hostUrl) {
		return url + hostUrl.substring(hostUrl.indexOf('/', "http://".length()));
	}

	// Portrait: 1 small, 2 full, 7 full, 8 middle; landscape: 1 small, 2 middle, 7 full, 8 big | middle
	private static String bannerList(String imageUrl, String packageName) throws IOException {
		try {
			JSONArray portrait = new JSONArray().put(page(1, "loadingPage", imageUrl, packageName, "small"))
					.put(page(2, "crossSelling", imageUrl, packageName, "full"))
					.put(page(7, "crossSelling", imageUrl, packageName, "full"))
					.put(page(8, "morepage", imageUrl, packageName, "middle"));
			JSONArray landscape = new JSONArray().put(page(1, "loadingPage", imageUrl, packageName, "small"))
					.put(page(2, "crossSelling", imageUrl, packageName, "middle"))
					.put(page(7, "crossSelling", imageUrl, packageName, "full"))
					.put(page(8, "morepage", imageUrl, packageName, "big", "middle"));
			return new JSONObject().put("versionControl", String.valueOf(banners.size()))
					.put("pageLayout", new JSONArray().put(portrait).put(landscape)).toString();
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	// One page with a column of banners for each type given
	private static JSONObject page(int pageId, String pageName, String imageUrl, String packageName, String... columnTypes) throws JSONException {
		JSONArray columns = new JSONArray();
		for (String type : columnTypes) {
			JSONArray column = new JSONArray();
			for (int i = 0; i < banners.size(); i++) {
				String[] banner = banners.get(i);
				if (banner[0].equals(type) && !banner[1].equals(packageName))
					column.put(new JSONObject().put("bannerId", i + 1).put("filePath", imageUrl + "banner" + (i + 1) + ".png")
							.put("sortOrder", column.length()).put("bannerType", type)
							.put("targetLink", banner[2]).put("packageName", banner[1]));
			}
			columns.put(column);
		}
		return new JSONObject().put("bannerType", "00").put("layoutType", columnTypes.length == 1 ? "P_Fullpage" : "P_list all")
				.put("pageId", pageId).put("pageName", pageName).put("bannerInfosList", columns);
	}

	private static byte[] image(String type) throws IOException {
		int t = Arrays.asList(TYPES).indexOf(type);
		BufferedImage image = new BufferedImage(SIZES[t][0], SIZES[t][1], BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				image.setRGB(x, y, COLORS[t].getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
