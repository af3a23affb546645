/*
 * Tests InGameBannerView, which shows one module view at a time as the first child of its layout:
 * CrossBannerView, LansaViaAdView, AdmobView or PowerToolsTipView. setUp resets the ad SDK through
 * AdViewTest's helpers, starts the banner servers with the banner server down so that
 * cross-selling uses local banners, builds an Activity, and sets three rotation rates that sum to
 * 100. resumed attaches a listener that records each click's module and id before calling resume.
 * shown reads the module on screen, and logged polls the event-log requests the server received.
 */
package com.velrivio.banner_system.ingamebanner;

import static com.velrivio.banner_system.BannerTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lansavia.ad.AdViewTest;
import com.velrivio.banner_system.BannerConfiguration;
import com.velrivio.banner_system.BannerTests;
import com.velrivio.banner_system.store.BannerStore;
import com.velrivio.dev.AppInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.LansaviaAdServer;
import standin.StandInServer;
import standin.VelrivioBannerServer;

/** The in-game banner strip: its cross-selling, LansaVia and AdMob modules, their rotation, and LansaVia's event log. */
@RunWith(RobolectricTestRunner.class)
public class InGameBannerViewTest {
	private static final String HTML = "<a href=\"http://127.0.0.1/click\">banner</a>";

	/**
	 * The listener in resumed fills clicks and ids together, one entry per banner click.
	 */
	private final List<Integer> clicks = new ArrayList<Integer>();
	private final List<Integer> ids = new ArrayList<Integer>();
	private StandInServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		AdViewTest.restartSdk();
		AdViewTest.pointSdkAtStandIn();
		server = BannerTests.startServers();
		VelrivioBannerServer.setDown(true); // the cross-selling module shows the local "small" banners

		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppInfo.getInstance(activity);
		BannerConfiguration.bannerStore = BannerStore.getInstance(activity);
		BannerConfiguration.CROSS_SELLING_RATE = 30;
		BannerConfiguration.LANSAVIA_ROTATE_RATE = 40;
		BannerConfiguration.ADMOB_ROTATE_RATE = 30;
	}

	@Test
	public void eachModuleShowsItsBannerAndReportsItsClicks() throws Exception {
		// The constructor's second argument picks a single module: 1 gives CrossBannerView, 2
		// LansaViaAdView and 3 AdmobView, as the casts and instanceof checks here show.
		CrossBannerView cross = (CrossBannerView) shown(resumed(new InGameBannerView(activity, 1)));
		assertNotNull(((BitmapDrawable) cross.getDrawable()).getBitmap());
		cross.performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id=com.example.game."));
		assertEquals(Integer.valueOf(0), ids.get(0)); // the first of two banners is on screen

		LansaviaAdServer.serveAd("http://127.0.0.1/click", HTML);
		InGameBannerView lansaVia = resumed(new InGameBannerView(activity, 2));
		View ad = shown(lansaVia);
		assertTrue(ad instanceof LansaViaAdView);
		// The ad view becomes visible only after the served ad loads, so waitFor polls for it
		// before the view is paused.
		waitFor(() -> ad.getVisibility() == View.VISIBLE);
		lansaVia.pause();

		View adMob = shown(resumed(new InGameBannerView(activity, 3)));
		assertTrue(adMob instanceof AdmobView);
		adMob.performClick();
		// The ad view was never tapped, so only the cross-selling click and the AdMob click are
		// recorded, in that order.
		assertEquals(Arrays.asList(AdModule.CrossSelling, AdModule.Admob), clicks);
	}

	@Test
	public void severalModulesRotateByTheirRatesUntilPaused() throws Exception {
		// A 50 ms rotation lets waitFor see all four module classes once initPowerToolTip has
		// given the tip images; seen.add runs before the size check, so every poll records the
		// class on screen.
		BannerConfiguration.ADBANNER_MODULE_ROTATE_TIME = 50;
		InGameBannerView view = resumed(new InGameBannerView(activity));
		view.initPowerToolTip(Arrays.asList("banners/small_1.png", "banners/small_2.png"));
		Set<Class<?>> seen = new HashSet<Class<?>>();
		waitFor(() -> seen.add(shown(view).getClass()) && seen.size() == 4);

		// a tap on the power tip counts it and takes the tip out of the draw
		waitFor(() -> shown(view) instanceof PowerToolsTipView);
		// Looks up the tip's entry in AppInfo.infoPowerTipData by the id shown, so the trigger
		// count can be compared before and after the tap.
		AppInfo.InfoPowerTool tip = AppInfo.infoPowerTipData.get(((PowerToolsTipView) shown(view)).getid());
		int triggers = tip.triggerCount;
		view.performClick();
		assertEquals(triggers + 1, tip.triggerCount);
		assertEquals(Arrays.asList(AdModule.PowerToolTip), clicks);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the tip's fade-out
		// Twenty rounds of 50 ms, about one second of rotation, must pass with no tip on screen.
		for (int tick = 0; tick < 20; tick++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(shown(view) instanceof PowerToolsTipView);
		}

		// After pause and 100 ms for pending work, 300 ms more spans six rotation periods, yet the
		// shown view must not change.
		view.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View paused = shown(view);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(paused, shown(view));
	}

	@Test
	public void removedModulesLeaveTheOthersShowingAndRotating() throws Exception {
		BannerConfiguration.ADBANNER_MODULE_ROTATE_TIME = 50;
		InGameBannerView view = resumed(new InGameBannerView(activity));
		// Removing the module on screen and cross-selling leaves AdmobView showing at once, and a
		// tip added later still rotates in.
		view.removeModuleView(AdModule.LansaVia); // the one on screen
		view.removeModuleView(AdModule.CrossSelling);
		assertTrue(shown(view) instanceof AdmobView);
		view.initPowerToolTip(Arrays.asList("banners/small_1.png"));
		waitFor(() -> shown(view) instanceof PowerToolsTipView);

		ViewGroup layout = (ViewGroup) view.getChildAt(0);
		// remove must empty the layout captured before it, which is checked after 200 ms and an
		// idle of the main looper.
		view.remove();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, layout.getChildCount());
	}

	@Test
	public void aTapOnTheOnlyEnabledTipShowsTheFirstModule() throws Exception {
		BannerConfiguration.ADBANNER_MODULE_ROTATE_TIME = 50;
		InGameBannerView view = resumed(new InGameBannerView(activity));
		view.initPowerToolTip(Arrays.asList("banners/small_1.png"));
		waitFor(() -> shown(view) instanceof PowerToolsTipView);
		// With all three modules disabled and only the tip left, a tap must switch to
		// CrossBannerView, the first module, rather than keep the tip.
		for (int type : new int[] { AdModule.CrossSelling, AdModule.LansaVia, AdModule.Admob })
			view.enableModuleView(type, false);
		view.performClick();
		assertTrue(shown(view) instanceof CrossBannerView);
		view.pause();
	}

	@Test
	public void lansaViaEventsReachTheTracker() throws Exception {
		AppInfo.setAppStart(); // as the launcher did
		AppInfo.setGameMenuPage();
		InGameBannerView view = resumed(new InGameBannerView(activity, 2));
		LansaViaAdView ad = (LansaViaAdView) shown(view);
		// With no ad served, code 0 is logged with the API key, page id 3, the device UDID and the
		// app version in fields 0, 3, 4 and 5.
		String[] failed = logged("0"); // no fill
		assertEquals(Arrays.asList(BannerConfiguration.LANSAVIA_API_KEY, "3", AppInfo.DEVICE_UDID, AppInfo.APP_VERSION),
				Arrays.asList(failed[0], failed[3], failed[4], failed[5]));
		assertEquals("0", logged("10")[1]); // the refresh tick

		LansaviaAdServer.serveAd("http://127.0.0.1/click", HTML);
		ad.LoadAdContent();
		// Once an ad is served, codes 1 and 2 share one request id; a touch on the WebView with id
		// 100 logs code 3 and reports a LansaVia click.
		String requestId = logged("1")[1];
		assertEquals(requestId, logged("2")[1]);
		ad.findViewById(100).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		logged("3");
		assertEquals(Arrays.asList(AdModule.LansaVia), clicks);
		// The click also reaches /TrackData/Receiver with AdEvent set to ClickAD and S15 set to
		// false.
		waitFor(() -> !server.received("/TrackData/Receiver").isEmpty());
		assertEquals("ClickAD", server.received("/TrackData/Receiver").get(0).params().get("AdEvent"));
		assertEquals("false", server.received("/TrackData/Receiver").get(0).params().get("S15"));
		view.pause();
	}

	private InGameBannerView resumed(InGameBannerView view) {
		// Set before resume so that no click is missed; module and id are appended together.
		view.setOnBannerClickListener((module, id) -> {
			clicks.add(module);
			ids.add(id);
		});
		view.resume();
		return view;
	}

	private static View shown(InGameBannerView view) {
		// The first child of the view's layout is the module on screen.
		return ((ViewGroup) view.getChildAt(0)).getChildAt(0);
	}

	/** The fields of the first event log entry with this code: appKey, requestId, code, pageId, udid, appVersion. */
	private String[] logged(String code) throws InterruptedException {
		// Each logged path after LOG_PATH is split on slashes and its third field is matched
		// against the code; the first match in received order is returned, carried out of the
		// lambda in a one-element array.
		String[][] found = new String[1][];
		waitFor(() -> {
			for (StandInServer.Request request : server.received(VelrivioBannerServer.LOG_PATH)) {
				String[] fields = request.path.substring(VelrivioBannerServer.LOG_PATH.length()).split("/");
				if (fields[2].equals(code)) {
					found[0] = fields;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}
}
