/*
 * Plays game levels in Robolectric by opening TestMainGameActivity from an intent, tapping its
 * view at grid-cell coordinates, and polling until the game's update thread and menus reach the
 * state a test checks. The helpers build on each other: open builds and shows a level, touch and
 * touchCell send taps and wait for the update thread, await and awaitChainEnd poll conditions, and
 * tapUntilStarted repeats a menu tap until an activity starts. GlobalValue's static fields are
 * shared with the game code, so setUp resets them before every test.
 */
package mobi.velbeno.game.pigletadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.Request;
import com.facebook.samples.publishfeedhowto.MainActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Levels played through the AndEngine stand-in on a 720x1280 screen: cell (row, col) centres at (130+120col, 320+120row). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp")
public class PlayLevelTest {

	/**
	 * Resets the statics that the tests read: big level 1, lockNum 0, three of each item, and no
	 * pass or fail recorded.
	 */
	static void resetGlobals() {
		GlobalValue.bigLevel = 1;
		GlobalValue.lockNum = 0;
		GlobalValue.itemLevelUp = GlobalValue.itemDouble = GlobalValue.itemPlusLength = 3;
		GlobalValue.shareFBForPassOrFail = null;
	}

	/** Opens a level from its intent; a given level string replaces the one read from the resources. */
	static ActivityController<TestMainGameActivity> open(int big, int small, String level) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestMainGameActivity.class)
				.putExtra("levelBig", big).putExtra("levelSmall", small);
		// Only create runs here, so a given level string is set before start, postCreate and
		// resume run.
		ActivityController<TestMainGameActivity> controller = Robolectric.buildActivity(TestMainGameActivity.class, intent).create();
		if (level != null) {
			controller.get().levels = level;
		}
		controller.start().postCreate(null).resume().visible();
		// Runs the main-thread work posted during the lifecycle steps, so the level is up when it
		// is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** Touches the game's view and waits until the update thread has handled the touch. */
	static void touch(TestMainGameActivity game, float x, float y) throws InterruptedException {
		// The game's view is the first child of the content frame, and touches are dispatched to
		// it directly.
		View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same time and place make one tap; x and y are pixels on the
		// 720x1280 screen.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// The countDown is queued on the update thread after the touch, and the assert fails if it
		// has not run within five seconds.
		CountDownLatch handled = new CountDownLatch(1);
		game.runOnUpdateThread(handled::countDown);
		assertTrue(handled.await(5, TimeUnit.SECONDS));
	}

	/**
	 * Example: cell (2, 1) is tapped at x = 130 + 120 = 250 and y = 320 + 240 = 560.
	 */
	static void touchCell(TestMainGameActivity game, int row, int col) throws InterruptedException {
		touch(game, 130 + 120 * col, 320 + 120 * row);
	}

	/**
	 * Each round idles the main looper so that posted callbacks run, then sleeps 20 ms so real
	 * threads can progress; it fails after 30 seconds.
	 */
	static void await(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Waits until the chain of the last touch has died out, so that the next touch counts. */
	static void awaitChainEnd(TestMainGameActivity game) throws InterruptedException {
		await("the chain to end", () -> !game.getExplodingMode());
	}

	/** Touches a menu button, again while the menu is still being put up, until it starts an activity. */
	static Intent tapUntilStarted(TestMainGameActivity game, float x, float y) throws InterruptedException {
		// A one-element array lets the lambda pass out the intent it found.
		Intent[] started = new Intent[1];
		await("an activity to start", () -> {
			try {
				// Taps made while the menu is still being put up do nothing, so the tap repeats
				// each round; InterruptedException is wrapped because a BooleanSupplier cannot
				// throw it.
				touch(game, x, y);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			// getNextStartedActivity takes the next recorded intent, and null means nothing has
			// started yet.
			return (started[0] = shadowOf(game).getNextStartedActivity()) != null;
		});
		return started[0];
	}

	@Before
	public void setUp() {
		resetGlobals();
	}

	@Test
	public void levelPlayedToAPassSavesProgressAndNextOpensTheFollowingLevel() throws Exception {
		// Level 1-10 laid out as 1-1, so that one touch passes it and Next crosses to big level 2.
		TestMainGameActivity game = open(1, 10, RuntimeEnvironment.getApplication().getString(R.string.LV1_1)).get();
		assertEquals(4, game.fishCount);

		// The tap at (250, 560) sets off the chain that clears all four fish.
		touchCell(game, 2, 1);
		// The pass sets lockNum to 10, the small level just passed, and saves it.
		await("the progress saved by the pass", () -> GlobalValue.lockNum == 10);
		assertEquals("passed", GlobalValue.shareFBForPassOrFail);
		assertEquals(0, game.fishCount);
		assertEquals(60, game.score);
		assertTrue(shadowOf(TestMainGameActivity.mSoundPool).wasResourcePlayed(R.raw.success1));
		// Progress is saved as a string under "lockNum" in the "bombbombfish" preferences.
		assertEquals("10", game.getSharedPreferences("bombbombfish", 0).getString("lockNum", null));

		Intent next = tapUntilStarted(game, 450, 970); // Next on the pass menu
		assertEquals(TestMainGameActivity.class.getName(), next.getComponent().getClassName());
		// Next from 1-10 moves to the next big level and starts it at small level 1.
		assertEquals(2, next.getIntExtra("levelBig", 0));
		assertEquals(1, next.getIntExtra("levelSmall", 0));
		assertTrue(game.isFinishing());
		assertEquals(4, Robolectric.buildActivity(TestMainGameActivity.class, next).get().click); // as 2-1 from the menu
	}

	@Test
	public void aLevelLeftEndsItsThreads() throws Exception {
		// A snapshot of the live threads, so that only threads started by the level are checked.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<TestMainGameActivity> controller = open(1, 1, null);
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		// Passes once no new thread named UpdateThread and no new thread running
		// TestMainGameActivity code is left.
		await("the level's threads to end", () -> Thread.getAllStackTraces().keySet().stream().filter(thread -> !before.contains(thread))
				.noneMatch(thread -> thread.getName().equals("UpdateThread") || Arrays.stream(thread.getStackTrace())
						.anyMatch(frame -> frame.getClassName().startsWith(TestMainGameActivity.class.getName()))));
	}

	@Test
	public void levelPlayedToAFailIsSharedFromItsMenu() throws Exception {
		// LV1_2: a four-hit fish on top of column 2; three touches on it spend the three clicks.
		TestMainGameActivity game = open(1, 2, null).get();
		// awaitChainEnd comes before each tap, because a tap made during a chain would not count.
		for (int i = 0; i < 3; i++) {
			awaitChainEnd(game);
			touchCell(game, 0, 2);
		}
		await("the fail", () -> "failed".equals(GlobalValue.shareFBForPassOrFail));
		// All three clicks are spent and five fish remain, which is a fail.
		assertEquals(0, game.click);
		assertEquals(5, game.fishCount);
		assertTrue(shadowOf(TestMainGameActivity.mSoundPool).wasResourcePlayed(R.raw.failure_sound));
		// A fail saves no progress, so lockNum stays unset.
		assertEquals(null, game.getSharedPreferences("bombbombfish", 0).getString("lockNum", null));

		Intent share = tapUntilStarted(game, 270, 970); // FB on the fail menu
		assertEquals(MainActivity.class.getName(), share.getComponent().getClassName());

		MainActivity page = Robolectric.buildActivity(MainActivity.class, share).setup().get();
		View shareButton = page.findViewById(R.id.shareButton);
		// The share button stays hidden until the sign-in button has been clicked.
		assertEquals(View.INVISIBLE, shareButton.getVisibility());
		page.findViewById(R.id.authButton).performClick();
		assertEquals(View.VISIBLE, shareButton.getVisibility());
		shareButton.performClick();
		// Runs the posting callback that was posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> posts = Request.getPostedMessages();
		assertEquals("I failed Level 1-2 of Piglet Adventure. Let's see if you can beat it!", posts.get(posts.size() - 1));

		page.onBackPressed();
		// Back from the share page opens the big-level menu.
		assertEquals(ChooseBigLevel.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
