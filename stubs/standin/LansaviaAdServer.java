/*
 * Stand-in for the outside servers of the banner-ad SDK com.lansavia, as routes of StandInServer:
 * the ad server, the configuration server and the AdMob impression and click pings. Each answer
 * is computed from the request (its RequestId echoed) and from what the test or run set up: an
 * HTML banner, an AdMob answer (to a client that offers AdMob), or no fill, sent at once or late;
 * and the configuration that it hands out (MiConstants' defaults until one is set).
 */
package standin;

import android.os.Bundle;

import com.lansavia.app.level.MiConstants;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LansaviaAdServer {

	public static final String AD_PATH = "/lansavia/pub_ad";
	public static final String CONFIGURATION_PATH = "/lansavia/config";
	public static final String IMPRESSION_PATH = "/lansavia/pub_ami";
	public static final String CLICK_PATH = "/lansavia/pub_amc";

	private static final Pattern REQUEST_ID = Pattern.compile("RequestId=\"([^\"]*)\"");

	private static volatile String clickUrl;
	private static volatile String html;
	private static volatile String adMobUnitId;
	private static volatile long delayMillis;
	private static final Map<String, Long> configuration = new LinkedHashMap<String, Long>();
	private static long configurationSignature;
	private static int adsServed;

	private LansaviaAdServer() {
	}

	/**
	 * Adds the routes to the stand-in server, starts again with no fill and the default
	 * configuration, and points the SDK at the server: the "ad_url" and "configuration_url" entries
	 * of the given application meta-data, and the AdMob ping URLs.
	 */
	public static synchronized StandInServer start(Bundle metaData) throws IOException {
		StandInServer server = StandInServer.get();
		server.route(AD_PATH, LansaviaAdServer::answerAd);
		server.route(CONFIGURATION_PATH, LansaviaAdServer::answerConfiguration);
		StandInServer.Route ping = request -> StandInServer.Response.text(200, "text/plain", "");
		server.route(IMPRESSION_PATH, ping);
		server.route(CLICK_PATH, ping);

		metaData.putString("ad_url", server.url() + AD_PATH + "?version=1.0&sourceKey={0}");
		metaData.putString("configuration_url", server.url() + CONFIGURATION_PATH + "?format=xml&version=1.0&sourceKey={0}");
		MiConstants.URL_ExternalEventImpression = server.url() + IMPRESSION_PATH + "?mi_iid=";
		MiConstants.URL_ExternalEventClick = server.url() + CLICK_PATH + "?mi_adReqId=";

		serveNoFill();
		answerAfter(0);
		configuration.clear();
		configure("maxRetriesBeforeServerStatusDown", MiConstants.Configuration_MaxRetriesBeforeServerStatusDown);
		configure("serverDownRecoveryTimeoutInSec", MiConstants.Configuration_ServerDownRecoveryTimeoutInSec);
		configure("asmTimeoutInMillisec", MiConstants.Configuration_AsmTimeoutInMilliSec);
		configure("adRefreshInterval", MiConstants.Configuration_AdViewRefreshIntervalInSec);
		configure("appCacheExpirationTimeInMin", MiConstants.Configuration_AppCacheExpirationTimeInMin);
		return server;
	}

	/** Answers each ad request with this banner. */
	public static void serveAd(String bannerClickUrl, String bannerHtml) {
		clickUrl = bannerClickUrl;
		html = bannerHtml;
		adMobUnitId = null;
	}

	/** Answers each ad request that offers AdMob with an AdMob ad of this unit, others with no fill. */
	public static void serveAdMob(String unitId) {
		html = null;
		adMobUnitId = unitId;
	}

	public static void serveNoFill() {
		html = null;
		adMobUnitId = null;
	}

	/** Sends each ad answer this late. */
	public static void answerAfter(long millis) {
		delayMillis = millis;
	}

	/** Sets one parameter of the configuration that the server hands out, as a new version. */
	public static synchronized void configure(String key, long value) {
		configuration.put(key, value);
		configurationSignature++;
	}

	private static StandInServer.Response answerAd(StandInServer.Request request) throws IOException {
		String body = request.body();
		try {
			Thread.sleep(delayMillis);
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		String ad;
		if (html != null) {
			ad = "<Ad AdRequestId=\"" + nextAdRequestId() + "\" ClickUrl=\"" + escape(clickUrl) + "\" HtmlDisplay=\"" + escape(html) + "\"/>";
		} else if (adMobUnitId != null && body.contains(MiConstants.SetAdMob)) {
			ad = "<Ad AdRequestId=\"" + nextAdRequestId() + "\" UseLocalProvider=\"AdMob\" LocalProviderTrafficSourceKey=\"" + escape(adMobUnitId) + "\"/>";
		} else {
			return xml("<AdResponse RequestId=\"" + requestId(body) + "\"><Error Code=\"204\" Description=\"NoFill\"/></AdResponse>");
		}
		return xml("<AdResponse RequestId=\"" + requestId(body) + "\"><Ads>" + ad + "</Ads></AdResponse>");
	}

	private static synchronized StandInServer.Response answerConfiguration(StandInServer.Request request) {
		StringBuilder params = new StringBuilder();
		for (Map.Entry<String, Long> param : configuration.entrySet()) {
			params.append("<param Key=\"").append(param.getKey()).append("\" Value=\"").append(param.getValue()).append("\"/>");
		}
		return xml("<cfg RequestId=\"" + requestId(request.body()) + "\"><configResponse ConfigSignature=\"" + configurationSignature
				+ "\"/><configParams>" + params + "</configParams></cfg>");
	}

	private static synchronized String nextAdRequestId() {
		return "ad" + (++adsServed);
	}

	private static String requestId(String body) {
		Matcher matcher = REQUEST_ID.matcher(body);
		return matcher.find() ? matcher.group(1) : "";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static StandInServer.Response xml(String body) {
		return StandInServer.Response.text(200, "text/xml; charset=UTF-8", body);
	}
}
