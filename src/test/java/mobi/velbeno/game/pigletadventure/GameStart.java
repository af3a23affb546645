package mobi.velbeno.game.pigletadventure;

import static com.IQzone.postitial.PostitialTest.runningTask;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;

import com.lansavia.ad.AdViewTest;
import com.IQzone.postitial.Postitial;
import com.facebook.Settings;
import com.velrivio.banner_system.BannerTests;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.LansaviaAdServer;
import standin.PostitialStandIn;
import standin.SomaStandIn;
import standin.StandInServer;
import standin.VelrivioBannerServer;

/**
 * The app's start (README's start command): the manifest's launcher runs in Robolectric, the
 * app's host, with every server setting pointed at the stand-in server on 127.0.0.1. The screens
 * run through the launcher's banner pages and the intro to the start page, whose start button
 * opens the menu; each activity reached and what the menu shows are printed. Surefire's default
 * includes leave this class out of `mvn test`; the tests share its settings and its host.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	/**
	 * Points every host setting of the app at the stand-in server (banner system, session tracker
	 * and push server, banner-ad SDK, interstitial SDK) and grants the manifest's permissions, as
	 * installing the app would.
	 */
	public static StandInServer pointSettingsAtStandIns() throws IOException {
		// The servers start first, and each SDK is then pointed at them.
		StandInServer server = BannerTests.startServers();
		AdViewTest.pointSdkAtStandIn();
		Postitial.apiUrl = PostitialStandIn.install();
		SomaStandIn.install();
		// This drops the requests made during setup, so tests count only their own.
		server.clear();
		return server;
	}

	/** Starts the manifest's launcher as the home screen does. */
	static ActivityController<? extends Activity> launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The launcher is looked up in the manifest, so the test follows any change to it.
		String name = app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
		// The launcher goes on top of the app's task, as next() does for each page it shows.
		runningTask(Class.forName(name), Class.forName(name), 1);
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher.setClassName(app, name)).setup();
	}

	/**
	 * Lets time pass on the main looper and the real threads until the page starts another
	 * activity, then shows that one as the system would: it goes on top of the app's task, the
	 * page pauses, the new one comes up, and the page stops, and is destroyed if it finished.
	 */
	static ActivityController<? extends Activity> next(ActivityController<? extends Activity> page) throws Exception {
		// A page that starts nothing within 20 s fails the test.
		long deadline = System.currentTimeMillis() + 20000;
		Intent intent;
		while ((intent = shadowOf(page.get()).getNextStartedActivity()) == null) {
			assertTrue(page.get().getClass().getName() + " started no activity", System.currentTimeMillis() < deadline);
			// Some pages start the next one from main-looper timers, and others from real threads.
			// So the loop both advances the looper and sleeps real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		Class<? extends Activity> top = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		runningTask(top, top, 1);
		// The page pauses before the new one is set up, and stops after it, as the system orders
		// them.
		page.pause();
		ActivityController<? extends Activity> started = Robolectric.buildActivity(top, intent).setup();
		page.stop();
		if (page.get().isFinishing()) {
			page.destroy();
		}
		return started;
	}

	/** From the launcher to the menu, tapping the start page's button; the names of the activities reached go in the list. */
	static ActivityController<? extends Activity> runToMenu(List<String> reached) throws Exception {
		ActivityController<? extends Activity> page = launch();
		reached.add(page.get().getClass().getName());
		// Every page but the start page moves on by itself. The start page waits for its button.
		while (!(page.get() instanceof ChooseBigLevel)) {
			if (page.get() instanceof StartToPlayActivity) {
				page.get().findViewById(R.id.startButton).performClick();
			}
			page = next(page);
			reached.add(page.get().getClass().getName());
		}
		return page;
	}

	@Test
	public void start() throws Exception {
		StandInServer server = pointSettingsAtStandIns();
		// One banner is given for each slot the banner system asks for.
		VelrivioBannerServer.addBanner("small", "com.example.game.farm", "market://details?id=com.example.game.farm");
		VelrivioBannerServer.addBanner("full", "com.example.game.farm", "market://details?id=com.example.game.farm");
		VelrivioBannerServer.addBanner("middle", "com.example.game.race", "market://details?id=com.example.game.race");
		LansaviaAdServer.serveAd(server.url() + "/lansavia/click", "<a href=\"" + server.url() + "/lansavia/click\">LansaVia banner</a>");

		// This prints each activity as it is reached, so a run that hangs shows where it stopped.
		List<String> reached = new ArrayList<String>() {
			@Override
			public boolean add(String name) {
				System.out.println("reached " + name);
				return super.add(name);
			}
		};
		ChooseBigLevel menu = (ChooseBigLevel) runToMenu(reached).get();
		// the banner strip's LansaVia ad arrives from the stand-in
		ViewGroup strip = menu.findViewById(R.id.chooseBig_MIBanner);
		BannerTests.waitFor(() -> findWebView(strip) != null && shadowOf(findWebView(strip)).getLastLoadDataWithBaseURL() != null);

		System.out.println("the menu, on a screen of height " + GlobalValue.screenHeight + " px (GlobalValue.screenHeight):");
		for (int id : new int[] { R.id.choosebig_upbar, R.id.chooselevelbig_selectrole, R.id.chooselevelbig_choosePig,
				R.id.chooselevelbig_levelTitle, R.id.chooselevelbig_gallerybg, R.id.chooselevelbig123_bottombar }) {
			View row = menu.findViewById(id);
			System.out.println("  " + menu.getResources().getResourceEntryName(id) + ": " + row.getWidth() + "x" + row.getHeight()
					+ " px at y " + row.getTop() + describe(row));
		}
		System.out.println("  install ping published: " + Settings.isInstallPublished(menu.getString(R.string.app_id)));
		Map<String, Integer> requests = new TreeMap<String, Integer>();
		for (StandInServer.Request request : server.received("/")) {
			// Only the first one or two path segments are kept, so "/bannerLog/0/10/6/x" counts
			// under "/bannerLog/0".
			String path = request.path.replaceAll("^(/[^/]+(/[^/]+)?).*", "$1");
			requests.merge(path, 1, Integer::sum);
		}
		System.out.println("stand-in server " + server.url() + " received: " + requests);
	}

	// What a row of the menu holds
	private static String describe(View row) {
		if (row instanceof Gallery) {
			Gallery gallery = (Gallery) row;
			return ", a gallery of " + gallery.getCount() + " images, item " + gallery.getSelectedItemPosition() + " selected";
		}
		if (!(row instanceof ViewGroup)) {
			return "";
		}
		StringBuilder held = new StringBuilder();
		for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
			View child = ((ViewGroup) row).getChildAt(i);
			held.append(held.length() == 0 ? ", holding " : ", ").append(
					child.getId() > 0 ? child.getResources().getResourceEntryName(child.getId()) : child.getClass().getSimpleName());
			WebView banner = child instanceof ViewGroup ? findWebView((ViewGroup) child) : null;
			if (banner != null) {
				held.append(" (the banner strip, showing ").append(shadowOf(banner).getLastLoadDataWithBaseURL().data).append(')');
			}
		}
		return held.toString();
	}

	private static WebView findWebView(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// This is depth-first in child order. It returns the first WebView found, or null if
			// there is none.
			WebView found = child instanceof WebView ? (WebView) child : child instanceof ViewGroup ? findWebView((ViewGroup) child) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
