package com.velrivio.banner_system;

import static com.velrivio.banner_system.BannerTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrivio.banner_system.database.data.DataManager;

import mobi.velbeno.game.pigletadventure.BeginAnimation;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.VelrivioBannerServer;

/** The banner pages: the launcher's landing and cross-selling pages, and the more page, on the local banners. */
@RunWith(RobolectricTestRunner.class)
public class BannerPagesTest {
	/**
	 * Stays null until setUp starts the servers; each test gets the server with its received
	 * requests cleared.
	 */
	private StandInServer server;

	/** Stands for the game that the launcher starts. */
	public static class Game extends Activity {
	}

	@Before
	public void setUp() throws Exception {
		server = BannerTests.startServers();
		VelrivioBannerServer.setDown(true); // the pages show the local banners
		// A static that outlives a test, so each test starts with no main class chosen and the
		// extra or the manifest decides.
		StartBannerSystem.mainClassName = null;
	}

	@Test
	public void launcherShowsTheLandingPageThenCrossSellingThenStartsTheMainClass() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher intent must resolve to StartBannerSystem, or the manifest entry under test
		// is not the one that runs.
		assertEquals(StartBannerSystem.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0).activityInfo.name);

		// with the StartMainClass extra, which overrides the manifest's
		StartBannerSystem start = Robolectric.buildActivity(StartBannerSystem.class,
				new Intent(launcher).putExtra("StartMainClass", Game.class.getName())).setup().get();
		// Runs the posted work so the landing page is the content view before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup landing = (ViewGroup) shadowOf(start).getContentView();
		assertTrue(landing instanceof LandingPageLayout);
		assertEquals(2, landing.getChildCount()); // the background and one banner
		landing.getChildAt(1).performClick();
		Intent opened = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertTrue(opened.getDataString().startsWith("market://details?id=com.example.game."));
		// The page hit is sent off the main thread, so it is polled for rather than asserted at
		// once.
		waitFor(() -> server.received(VelrivioBannerServer.LDP_PATH).size() == 1);
		assertEquals("1", server.received(VelrivioBannerServer.LDP_PATH).get(0).params().get("pageId"));

		// Advancing the looper clock by 3 s moves the landing page on to page 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		ViewGroup crossSelling = (ViewGroup) shadowOf(start).getContentView();
		assertEquals(1, bannersIn(crossSelling, 0).getChildCount()); // page 2 in portrait: one "full" banner
		waitFor(() -> server.received(VelrivioBannerServer.LDP_PATH).size() == 2);
		assertEquals("2", server.received(VelrivioBannerServer.LDP_PATH).get(1).params().get("pageId"));
		// Nothing has started yet: the game starts only after page 2 has shown for another 5 s.
		assertNull(shadowOf(start).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(Game.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());

		// from the launcher, the class comes from the manifest; the close button ends page 2 early
		StartBannerSystem.mainClassName = null;
		start = Robolectric.buildActivity(StartBannerSystem.class, launcher).setup().get();
		// 3 s ends the landing page, so child 1 clicked next is page 2's close button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		((ViewGroup) shadowOf(start).getContentView()).getChildAt(1).performClick();
		// 600 ms of looper time lets the close run before the next activity is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(BeginAnimation.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void morePageShowsPage8InTwoColumnsAndClosesOnItsButton() throws Exception {
		// The landscape qualifier is what puts page 8 in two columns.
		RuntimeEnvironment.setQualifiers("land");
		MoreBannerPage more = Robolectric.buildActivity(MoreBannerPage.class).setup().get();
		ViewGroup page = (ViewGroup) shadowOf(more).getContentView();

		// landscape page 8: the "big" banner on the left, the "middle" banners of the other apps on the right
		assertEquals(1, bannersIn(page, 0).getChildCount());
		assertEquals(1, bannersIn(page, 1).getChildCount());
		bannersIn(page, 1).getChildAt(0).performClick();
		assertEquals("market://details?id=com.example.game.farm", shadowOf(more).getNextStartedActivity().getDataString());
		// 4 local pages times 2 orientations gives 8 headers.
		assertEquals(8, new DataManager(more).getPageHeaders().size()); // local pages 1, 2, 7 and 8 in both orientations
		waitFor(() -> server.received(VelrivioBannerServer.LDP_PATH).size() == 1);
		assertEquals("25813", server.received(VelrivioBannerServer.LDP_PATH).get(0).params().get("id"));

		// Child 0 is the scroll view of columns, child 1 the close button.
		ImageView close = (ImageView) page.getChildAt(1);
		close.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(more.isFinishing());
	}

	// A column of the cross-selling layout: its scroll view holds the row of columns
	private static ViewGroup bannersIn(ViewGroup page, int column) {
		// Page, then its scroll view, then the row of columns; a change in this nesting breaks
		// every lookup through here.
		ViewGroup columns = (ViewGroup) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
		return (ViewGroup) columns.getChildAt(column);
	}
}
