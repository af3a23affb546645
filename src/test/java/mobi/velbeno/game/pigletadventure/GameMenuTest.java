/*
 * Runs the launcher path and the menu pages under Robolectric, with settings pointed at the
 * StandInServer. GameStart.runToMenu and GameStart.next drive each page on to the one it starts,
 * and the pages a test leaves running go into shown so that tearDown can pause them. Assertions
 * cover layout sizes derived from GlobalValue.screenHeight, the globals the menu sets on
 * selection, the page id AppInfo records, and the requests the server receives for banner logs and
 * the session report.
 */
package mobi.velbeno.game.pigletadventure;

import static com.velrivio.banner_system.BannerTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.facebook.Settings;
import com.velrivio.banner_system.MoreBannerPage;
import com.velrivio.banner_system.StartBannerSystem;
import com.velrivio.banner_system.ingamebanner.InGameBannerView;
import com.velrivio.dev.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** The game's start and its menu pages, from the manifest's launcher on the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {
	private StandInServer server;
	// the menu pages left showing, paused after each test so that their banner timers stop
	private final List<ActivityController<? extends Activity>> shown = new ArrayList<ActivityController<? extends Activity>>();

	@Before
	public void setUp() throws Exception {
		PlayLevelTest.resetGlobals();
		// Called before any page is built, so page setup already uses these settings; tests read
		// the server's received requests.
		server = GameStart.pointSettingsAtStandIns();
	}

	@After
	public void tearDown() {
		for (ActivityController<? extends Activity> page : shown) {
			page.pause();
		}
	}

	@Test
	public void launchRunsThroughTheIntroAndTheStartPageToTheMenu() throws Exception {
		List<String> reached = new ArrayList<String>();
		// reached collects each page class in the order it was started, ending at the menu whose
		// controller is returned.
		shown.add(GameStart.runToMenu(reached));
		ChooseBigLevel menu = (ChooseBigLevel) shown.get(0).get();
		assertEquals(Arrays.asList(StartBannerSystem.class.getName(), BeginAnimation.class.getName(),
				StartToPlayActivity.class.getName(), ChooseBigLevel.class.getName()), reached);

		// the rows are sized from the screen height that the intro measured
		assertEquals(menu.getWindowManager().getDefaultDisplay().getHeight(), GlobalValue.screenHeight);
		// The up bar takes 10/70 of the screen height in integer math: for 1280 px that is 12800 /
		// 70 = 182.
		assertEquals(GlobalValue.screenHeight * 10 / 70, menu.findViewById(R.id.choosebig_upbar).getLayoutParams().height);
		// Reaching the menu has also published the app install through the Facebook SDK under the
		// app's id.
		assertTrue(Settings.isInstallPublished(menu.getString(R.string.app_id)));

		Gallery pigs = menu.findViewById(R.id.chooselevelbig_choosePig);
		// The selection change is delivered through the main looper, which is idled before
		// whichPig is read.
		pigs.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, GlobalValue.whichPig);

		Gallery levels = menu.findViewById(R.id.chooselevelbig_gallerybg);
		// Position 1 is the second big level: the extra and GlobalValue.bigLevel are both 2, and
		// the menu finishes.
		levels.performItemClick(levels.getSelectedView(), 1, 1);
		Intent small = shadowOf(menu).getNextStartedActivity();
		assertEquals(ChooseSmallLevel.class.getName(), small.getComponent().getClassName());
		assertEquals(2, small.getIntExtra("level", 0));
		assertEquals(2, GlobalValue.bigLevel);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void backFromTheLevelSelectReturnsToTheMenuWhoseExitEndsTheSession() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseSmallLevel.class).putExtra("level", 3);
		ActivityController<ChooseSmallLevel> levelSelect = Robolectric.buildActivity(ChooseSmallLevel.class, intent).setup();
		levelSelect.get().findViewById(R.id.choosesmall_back).performClick();
		// next builds the page that the back click started and returns its controller, and the
		// level select is destroyed by then.
		ActivityController<? extends Activity> menu = GameStart.next(levelSelect);
		shown.add(menu);
		assertTrue(menu.get() instanceof ChooseBigLevel);
		assertTrue(levelSelect.get().isDestroyed());

		menu.get().findViewById(R.id.choosebig_more).performClick();
		// The More button opens the banner list page.
		assertEquals(MoreBannerPage.class.getName(), shadowOf(menu.get()).getNextStartedActivity().getComponent().getClassName());

		// exit: the player leaves the game, and the report of the session that the launcher started goes to the tracker
		AppInfo.setAppStart();
		// setAppStart just above gives the session a start, so exit has a report to send.
		menu.get().findViewById(R.id.choosebig_exit).performClick();
		assertTrue(menu.get().isFinishing());
		// size() == 1 holds only while exactly one report has arrived.
		waitFor(() -> server.received("/TrackData/Receiver").size() == 1);
		assertEquals(AppInfo.APP_NAME, server.received("/TrackData/Receiver").get(0).params().get("AppName"));
	}

	@Test
	public void aboutPageShowsItsBannerStripAboveTheBottomBarAndBackReturnsToTheMenu() throws Exception {
		// The about page is opened straight from the menu, so the screen size that the intro would
		// measure is taken first.
		BeginAnimation.getScreenSize(RuntimeEnvironment.getApplication());
		ActivityController<ChooseBigLevel> menu = Robolectric.buildActivity(ChooseBigLevel.class).setup();
		shown.add(menu);
		menu.get().findViewById(R.id.choosebig_about).performClick();
		ActivityController<? extends Activity> about = GameStart.next(menu);
		assertTrue(about.get() instanceof AboutPage);
		// The about page records its id, 6, as the current page.
		assertEquals(6, AppInfo.appPageID);

		View bottomBar = about.get().findViewById(R.id.aboutPage_bottombar);
		// The bottom bar is a ninth of the screen height, and the main view ends where the bar
		// begins.
		assertEquals(GlobalValue.screenHeight / 9, bottomBar.getHeight());
		assertEquals(bottomBar.getTop(), about.get().findViewById(R.id.aboutMainView).getBottom());
		ViewGroup strip = about.get().findViewById(R.id.aboutPage_MIBanner);
		assertTrue(strip.getChildAt(0) instanceof InGameBannerView);
		// The banner strip keeps a 640:100 ratio in integer math: a strip 720 px wide is 112 px
		// high.
		assertEquals(strip.getWidth() * 100 / 640, strip.getHeight());
		// the LansaVia strip logs its refreshes under the about page's id
		waitFor(() -> server.received("/bannerLog/").stream().anyMatch(log -> log.path.contains("/0/10/6/")));

		// Back finishes the about page, and the lifecycle is then stepped by hand in Android's
		// order: pause about, restart and resume the menu, then stop and destroy about.
		about.get().onBackPressed();
		assertTrue(about.get().isFinishing());
		about.pause();
		menu.restart().resume();
		about.stop().destroy();
		// The menu's resume sets the page id back to 3, and destroying the about page afterwards
		// leaves it there.
		assertEquals(3, AppInfo.appPageID);
	}
}
