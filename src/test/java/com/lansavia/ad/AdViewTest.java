/*
 * Drives the ad SDK's AdView under Robolectric against a local StandInServer that LansaviaAdServer
 * controls, and checks both what the listener hears and what the server receives. Before each
 * test, setUp clears the SDK's singletons through reflection, hands the application's meta-data to
 * LansaviaAdServer.start, grants the network permissions and builds a fresh Activity. Listener
 * callbacks go into the parallel events and responses lists, and next consumes them in order
 * through the seen cursor. waitFor pumps the main looper while the SDK's background threads
 * finish. restartSdk and pointSdkAtStandIn are public static so that other test classes can share
 * the same setup.
 */
package com.lansavia.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.XmlBlock;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lansavia.app.level.MiApplicationLevelData;
import com.lansavia.app.level.MiConstants;
import com.lansavia.app.level.MiEnums.MiAdViewSizing;
import com.lansavia.app.level.MiEnums.MiAdViewType;
import com.lansavia.cache.MiAdContentLocalCahce;
import com.lansavia.listener.IMiAdViewListener;
import com.lansavia.loader.ConfigurationLoader;
import com.lansavia.timer.ContinuesCounterDownTimer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lansavia.android.sdk.AdContent;
import lansavia.android.sdk.AdResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.xmlpull.v1.XmlPullParser;

import standin.LansaviaAdServer;
import standin.StandInServer;

/** The banner-ad SDK driven the way LansaViaAdView drives AdView, against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

	/**
	 * The link inside HTML; tapsReportTheClickAndRouteLinks expects shouldOverrideUrlLoading to
	 * return false for it, so the WebView keeps this URL instead of routing it.
	 */
	private static final String CLICK_URL = "http://127.0.0.1/click";
	private static final String HTML = "<a href=\"" + CLICK_URL + "\">banner</a>";

	/**
	 * record fills events and responses together, so one index pairs an event name with its
	 * AdResponse; seen is the index of the first pair that next has not yet consumed.
	 */
	private final List<String> events = new ArrayList<String>();
	private final List<AdResponse> responses = new ArrayList<AdResponse>();
	private int seen;
	private StandInServer server;
	private Activity activity;

	/**
	 * Each SDK callback is stored under the short name that tests pass to next, so the order of
	 * the calls is itself asserted.
	 */
	private final IMiAdViewListener listener = new IMiAdViewListener() {
		public void OnAdDownloaded(AdResponse response) { record("downloaded", response); }
		public void OnAdLoad(AdResponse response) { record("load", response); }
		public void OnAdLoadFailed(AdResponse response) { record("failed", response); }
		public void onAdClicked(AdResponse response) { record("clicked", response); }
	};

	@Before
	public void setUp() throws Exception {
		// The singletons are cleared before the server is attached, so no SDK object keeps
		// settings from an earlier test; server.clear runs before any view exists, so
		// received(...).get(0) means this test's first request.
		restartSdk();
		server = pointSdkAtStandIn();
		server.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Each test is a new process: the SDK's singletons start again. */
	public static void restartSdk() throws Exception {
		// Each named class must declare a static field called _instance; if one is renamed,
		// Class.forName or getDeclaredField throws and every test fails in setUp.
		for (String name : new String[] {"com.lansavia.app.level.MiApplicationLevelData", "com.lansavia.app.level.PhoneData",
				"com.lansavia.app.level.MiServerStatusManager", "com.lansavia.cache.MiConfigurationCache",
				"com.lansavia.cache.MiAdContentLocalCahce", "com.lansavia.cache.MiAdContentSessionCache",
				"com.lansavia.loader.AsmAdLoader", "com.lansavia.loader.AdLoader", "com.lansavia.loader.ConfigurationLoader",
				"lansavia.android.sdk.AdControllersContainer"}) {
			Field instance = Class.forName(name).getDeclaredField("_instance");
			instance.setAccessible(true);
			// A null receiver sets the static field, so the SDK's next use of that singleton
			// cannot see the previous test's object.
			instance.set(null, null);
		}
	}

	/** Points the SDK's meta-data and settings at the stand-in server and grants the manifest's permissions, as installing the app would. */
	public static StandInServer pointSdkAtStandIn() throws IOException {
		// The shadow's mutable PackageInfo is edited in place, so the SDK's later reads of the
		// application meta-data see the same Bundle object.
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(packageName).applicationInfo;
		// The meta-data Bundle is null when the manifest declares none, so one is created before
		// it is handed to LansaviaAdServer.start.
		if (info.metaData == null) {
			info.metaData = new Bundle();
		}
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		return LansaviaAdServer.start(info.metaData);
	}

	/**
	 * Load arrives before downloaded and both carry one ad request id; the first AD_PATH request
	 * carries sourceKey KEY and an XML body whose RequestId matches the loaded response.
	 */
	@Test
	public void bannerFromTheServerShowsInTheWebView() throws Exception {
		LansaviaAdServer.serveAd(CLICK_URL, HTML);
		AdView view = adView("lvBanner", true);
		AdResponse loaded = next("load");
		assertEquals(loaded.getAdRequestId(), next("downloaded").getAdRequestId());

		StandInServer.Request request = server.received(LansaviaAdServer.AD_PATH).get(0);
		assertEquals("KEY", request.params().get("sourceKey"));
		assertTrue(request.body().contains("<AdRequest RequestId=\"" + loaded.getRequestId() + "\""));
		assertTrue(request.body().contains("SourceSubId=\"lvBanner\""));
		assertEquals(View.VISIBLE, view.getVisibility());
		// The markup given to the WebView must be exactly the served HTML.
		assertEquals(HTML, shadowOf(webView(view)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void tapsReportTheClickAndRouteLinks() throws Exception {
		LansaviaAdServer.serveAd(CLICK_URL, HTML);
		WebView webView = webView(adView("lvTap", true));
		next("load");
		AdResponse shown = next("downloaded");

		// A single ACTION_DOWN at (1,1) on the WebView is enough for the SDK to report clicked,
		// with the shown ad's request id.
		webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(shown.getAdRequestId(), next("clicked").getAdRequestId());

		// The client routes links by scheme and returns true for each routed one: a market link
		// starts ACTION_VIEW, a tel link starts ACTION_DIAL, and an outside http link loads in the
		// same WebView; only CLICK_URL returns false.
		WebViewClient client = shadowOf(webView).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=a.b"));
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=a.b", market.getDataString());
		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:123"));
		assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://mcs.lansavia.com/offer"));
		assertEquals("http://mcs.lansavia.com/offer", shadowOf(webView).getLastLoadedUrl());
		assertFalse(client.shouldOverrideUrlLoading(webView, CLICK_URL));
	}

	/**
	 * checkActivities(true) makes Robolectric fail startActivity for intents that no activity
	 * resolves, so the tel link finds no dialer; shouldOverrideUrlLoading must still return true
	 * without throwing.
	 */
	@Test
	public void phoneLinkOnADeviceWithoutADialerOpensNothing() throws Exception {
		LansaviaAdServer.serveAd(CLICK_URL, HTML);
		WebView webView = webView(adView("lvNoDialer", true));
		next("load");
		next("downloaded");
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:123"));
	}

	/**
	 * The first banner is kept in the SDK's cache under the id lvCache; after serveNoFill the same
	 * view gets load and then downloaded from that copy. A new id, lvNothingCached, has no copy,
	 * so it fails with code 204 and description NoFill.
	 */
	@Test
	public void noFillShowsTheCachedBannerElseTheLoadFails() throws Exception {
		LansaviaAdServer.serveAd(CLICK_URL, HTML);
		AdView view = adView("lvCache", true);
		next("load");
		next("downloaded");

		LansaviaAdServer.serveNoFill();
		view.LoadAdContent();
		next("load");
		assertNull(next("downloaded").getAdRequestId()); // the cached copy carries no request ids
		assertEquals(HTML, shadowOf(webView(view)).getLastLoadDataWithBaseURL().data);

		adView("lvNothingCached", true);
		AdResponse failed = next("failed");
		assertEquals(204, failed.getErrorCode());
		assertEquals("NoFill", failed.getErrorDescription());
	}

	/**
	 * serveAdMob makes the SDK show a com.google.ads.AdView as the second child of the view's
	 * layout and hide the WebView.
	 */
	@Test
	public void adMobAnswerShowsTheAdMobBannerAndSendsItsPings() throws Exception {
		LansaviaAdServer.serveAdMob("unit-1");
		AdView view = adView("lvAdMob", true);
		String adRequestId = next("load").getAdRequestId();
		next("downloaded");

		ViewGroup layout = (ViewGroup) view.getChildAt(0);
		View adMob = layout.getChildAt(1);
		assertTrue(adMob instanceof com.google.ads.AdView);
		assertEquals(View.VISIBLE, adMob.getVisibility());
		assertEquals(View.GONE, webView(view).getVisibility());
		// The impression ping runs on the view's executor, so waitFor polls until the server has
		// logged it; its mi_iid parameter equals the load's ad request id.
		waitFor(() -> !server.received(LansaviaAdServer.IMPRESSION_PATH).isEmpty());
		assertEquals(adRequestId, server.received(LansaviaAdServer.IMPRESSION_PATH).get(0).params().get("mi_iid"));
		waitFor(view._ExecService::isTerminated); // the ping's threads end

		// A click on the AdMob view reports clicked and sends a click ping carrying the same id as
		// mi_adReqId.
		adMob.performClick();
		next("clicked");
		waitFor(() -> !server.received(LansaviaAdServer.CLICK_PATH).isEmpty());
		assertEquals(adRequestId, server.received(LansaviaAdServer.CLICK_PATH).get(0).params().get("mi_adReqId"));
	}

	/**
	 * No ad is served, so each load ends in failed; only the request body is checked, for OS,
	 * manufacturer, locale, screen width and connection type.
	 */
	@Test
	public void requestSendsTheDeviceAndItsCurrentNetwork() throws Exception {
		AdView view = adView("lvDevice", true);
		next("failed");
		String request = server.received(LansaviaAdServer.AD_PATH).get(0).body();
		assertTrue(request.contains("OSVersion=\"" + Build.VERSION.RELEASE + "\" Manufacturer=\"" + Build.MANUFACTURER + "\""));
		assertTrue(request.contains("LocaleIso3Language=\"eng\""));
		assertTrue(request.contains("Width=\"" + activity.getResources().getDisplayMetrics().widthPixels + "\""));
		// Robolectric's default active network is a mobile one, hence Mobile before any broadcast.
		assertTrue(request.contains("ConnectionType=\"Mobile\""));

		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Idling the main looper delivers the CONNECTIVITY_ACTION broadcast, after which the SDK
		// sees Wi-Fi, so the second request body says Wifi.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		view.LoadAdContent();
		next("failed");
		assertTrue(server.received(LansaviaAdServer.AD_PATH).get(1).body().contains("ConnectionType=\"Wifi\""));
	}

	@Test
	public void configuredTimeoutsMarkTheServerDownUntilTheRecoveryTimeHasPassed() throws Exception {
		// The configuration sets a 200 ms timeout, marks the server down after 3 retries and sets
		// a 2 s recovery; answerAfter(1000) makes every answer slower than that timeout.
		LansaviaAdServer.configure("asmTimeoutInMillisec", 200);
		LansaviaAdServer.configure("maxRetriesBeforeServerStatusDown", 3);
		LansaviaAdServer.configure("serverDownRecoveryTimeoutInSec", 2);
		LansaviaAdServer.answerAfter(1000);
		AdView view = adView("lvDown", false);
		// The configuration loads in the background; the test waits until the 2 s recovery reads
		// as 2000 ms.
		waitFor(() -> MiApplicationLevelData.GetServerDownRecoveryTimeoutInMilliSec() == 2000);

		// Four loads all fail: the first three are sent and time out, which reaches the 3-retry
		// limit, so the fourth fails without a request.
		for (int i = 0; i < 4; i++) {
			view.LoadAdContent();
			next("failed");
		}
		assertEquals(3, server.received(LansaviaAdServer.AD_PATH).size()); // the fourth was not sent

		// 2100 ms passes the 2000 ms recovery time, so with immediate answers the next load
		// reaches the server again and succeeds.
		Thread.sleep(2100);
		LansaviaAdServer.answerAfter(0);
		LansaviaAdServer.serveAd(CLICK_URL, HTML);
		view.LoadAdContent();
		next("load");
		next("downloaded");
	}

	@Test
	public void localCacheKeepsAnAdForTheConfiguredTime() throws Exception {
		// One minute of cache expiry reads as 60000 ms; content stamped 50000 ms ago is within it
		// and returned, while content stamped 70000 ms ago is past it and the lookup gives null.
		LansaviaAdServer.configure("appCacheExpirationTimeInMin", 1);
		adView("lvExpiry", false);
		waitFor(() -> MiApplicationLevelData.GetAppCacheExpirationTimeInMilliSec() == 60000);
		assertEquals("KEY", server.received(LansaviaAdServer.CONFIGURATION_PATH).get(0).params().get("sourceKey"));

		// Builds the cache singleton, which restartSdk cleared, before its static setters are
		// called.
		MiAdContentLocalCahce.getInstance();
		long now = System.currentTimeMillis();
		MiAdContentLocalCahce.SetAdContent("fresh", MiAdViewType.Image, new AdContent("fresh", now - 50000));
		MiAdContentLocalCahce.SetAdContent("stale", MiAdViewType.Image, new AdContent("stale", now - 70000));
		assertEquals("fresh", MiAdContentLocalCahce.GetAdContentByAdviewIdAndType("fresh", MiAdViewType.Image).HtmlDisplay);
		assertNull(MiAdContentLocalCahce.GetAdContentByAdviewIdAndType("stale", MiAdViewType.Image));
	}

	/**
	 * A newline and a tab sit between configParams and its param, and the value 200 must still
	 * reach the Bundle as a long.
	 */
	@Test
	public void configurationWithLineBreaksBetweenItsParamsIsRead() {
		Bundle configuration = ConfigurationLoader.ProcessResponse("<cfg><configResponse ConfigSignature=\"7\"/><configParams>\n\t"
				+ "<param Key=\"asmTimeoutInMillisec\" Value=\"200\"/>\n</configParams></cfg>", new Handler(Looper.getMainLooper()));
		assertEquals(200, configuration.getLong(MiConstants.Configuration_AsmTimeoutInMilliSec_Name));
	}

	@Test
	public void refreshTimerStoppedInItsFirstDelayTicksWhenTheRestOfThatDelayHasPassed() {
		// Start, Stop and Start again at the same instant, followed by 2 s of main-looper time,
		// must give exactly one tick: the restart neither loses the pending first tick nor fires
		// it twice.
		int[] ticks = {0};
		ContinuesCounterDownTimer timer = new ContinuesCounterDownTimer(1000, 60000);
		timer.Subscribe(() -> ticks[0]++);
		timer.Start();
		timer.Stop();
		timer.Start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, ticks[0]);
	}

	@Test
	public void adViewFromALayoutWithoutLoadOnCreateLoadsWhenItsWindowGainsFocus() throws Exception {
		LansaviaAdServer.serveAd(CLICK_URL, HTML);
		XmlResourceParser layout;
		// XmlBlock turns the aapt-compiled binary layout into a parser, as inflation would supply
		// one.
		try (ZipFile layouts = new ZipFile("target/test-layouts.ap_")) { // src/test/res, compiled by aapt
			ZipEntry entry = layouts.getEntry("res/layout/ad_view.xml");
			layout = new XmlBlock(layouts.getInputStream(entry).readAllBytes()).newParser();
		}
		while (layout.next() != XmlPullParser.START_TAG);
		AdView view = new AdView(activity, layout);
		view.SetMiAdListener(listener);

		// With no load on creation, gaining window focus is what starts the request.
		view.onWindowFocusChanged(true);
		next("load");
		next("downloaded");
	}

	@Test
	public void adViewMadeInCodeLoadsWhenItsWindowGainsFocus() throws Exception {
		LansaviaAdServer.serveAd(CLICK_URL, HTML);
		// Built only from an id and a key, with no setters, the view still loads on focus gain.
		AdView view = new AdView(activity, "lvCode", "KEY");
		view.SetMiAdListener(listener);

		view.onWindowFocusChanged(true);
		next("load");
		next("downloaded");
	}

	/** Builds the view as LansaViaAdView's constructor does, which loads before it sets the listener. */
	private AdView adView(String id, boolean load) {
		// With load false nothing is requested, for tests that only need the configuration or call
		// LoadAdContent themselves.
		AdView view = new AdView(activity, id, "KEY");
		view.MiSetType(MiAdViewType.Image);
		view.MiSetSizing(MiAdViewSizing.Dynamic);
		view.MiSetLoadOnCreate(false);
		if (load) {
			view.LoadAdContent();
		}
		view.SetMiAdListener(listener);
		return view;
	}

	private static WebView webView(AdView view) {
		// Looks up the WebView by the view id 100 inside the AdView.
		return view.findViewById(100);
	}

	private void record(String event, AdResponse response) {
		events.add(event);
		responses.add(response);
	}

	/** The next event that the listener heard, which must be this one. */
	private AdResponse next(String event) throws InterruptedException {
		// Blocks until an unconsumed event exists, asserts its name, returns its response and
		// moves seen on by one; after load and downloaded, for example, seen is 2 and the next
		// call reads index 2.
		waitFor(() -> events.size() > seen);
		assertEquals(event, events.get(seen));
		return responses.get(seen++);
	}

	/**
	 * Polls every 10 ms and idles the main looper each time so that posted callbacks run; it fails
	 * with "timed out" after 10000 ms.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
