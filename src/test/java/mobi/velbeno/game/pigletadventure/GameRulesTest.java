/*
 * Plays levels of TestMainGameActivity through PlayLevelTest's helpers to check the game rules:
 * how bursts chain, whether the bullet count holds when threads change it at once, how the three
 * items act, how clicks lead to a pass, and how level strings fill the board. Each level string
 * has 30 digits, one per cell of a 6 by 5 board in row order, the same order fish uses to index
 * mAnimatedSprite.
 */
package mobi.velbeno.game.pigletadventure;

import static mobi.velbeno.game.pigletadventure.PlayLevelTest.await;
import static mobi.velbeno.game.pigletadventure.PlayLevelTest.awaitChainEnd;
import static mobi.velbeno.game.pigletadventure.PlayLevelTest.open;
import static mobi.velbeno.game.pigletadventure.PlayLevelTest.touch;
import static mobi.velbeno.game.pigletadventure.PlayLevelTest.touchCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import java.util.concurrent.locks.LockSupport;

import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp")
public class GameRulesTest {

	@Before
	public void setUp() {
		PlayLevelTest.resetGlobals();
	}

	/**
	 * Cells are numbered row * 5 + col, so (3,4) is sprite 19; the cast fails if the cell holds no
	 * fish.
	 */
	static TestMainGameActivity.SpriteForFishFour fish(TestMainGameActivity game, int row, int col) {
		return (TestMainGameActivity.SpriteForFishFour) game.mAnimatedSprite[row * 5 + col];
	}

	@Test
	public void aBurstChainsAlongRowsAndColumnsAlsoAfterAPause() throws Exception {
		// Cells 6, 8, 16 and 19 hold the fish at (1,1), (1,3), (3,1) and (3,4), and the 2 marks
		// (1,3) as the two-hit one.
		ActivityController<TestMainGameActivity> controller = open(1, 1,
				"000000102000000010010000000000");
		TestMainGameActivity game = controller.get();
		// Pausing ends the detection thread, and the test waits for it to die so that the burst
		// below runs only on detection started by resume.
		controller.pause();
		Thread detection = game.detectionThread;
		await("the detection thread to end", () -> !detection.isAlive());
		controller.resume();
		// (1,1) bursts; its bullets hit the two-hit fish (1,3) once and burst (3,1), whose bullet bursts (3,4).
		touchCell(game, 1, 1);
		// A touch spends one click, taking the 3 starting clicks down to 2.
		assertEquals(2, game.click);
		awaitChainEnd(game);
		assertTrue(fish(game, 3, 1).hasGone);
		assertTrue(fish(game, 3, 4).hasGone);
		assertTrue(fish(game, 1, 3).hasChangeColor);
		assertFalse(fish(game, 1, 3).hasGone);
		// The combo text is set off the test thread, so it is polled.
		await("the best combo", () -> game.comboText.getText().toString().startsWith("Combo: 2"));
		assertEquals(1, game.fishCount);
		// One fish is left, the two-hit one at (1,3).
		assertEquals(45, game.score);
		// Clicks and fish are left: play goes on with no menu.
		assertNull(GlobalValue.shareFBForPassOrFail);
	}

	@Test
	public void bulletsBuiltWhileOthersLeaveAreAllCounted() throws Exception {
		TestMainGameActivity game = open(1, 1, null).get();
		// Each pass adds one bullet and removes it, then a thread parked for 1.5 s adds 40, so
		// each pass makes 42 calls and leaves the count 40 higher: 40 * 1000 = 40000 in all.
		int n = 1000;
		for (int i = 0; i < n; i++) {
			game.caculateBulletCount(true);
			game.caculateBulletCount(false); // the bullet leaves: it is uncounted 1.5 s later on its own thread
			new Thread(() -> { // and meanwhile a chain bursts ten fish into forty bullets
				LockSupport.parkNanos(1500_000_000L);
				for (int j = 0; j < 40; j++) {
					game.caculateBulletCount(true);
				}
			}).start();
		}
		// Each call logs once under funnygame, so 42 * n lines mean that every change, the delayed
		// removals included, has been applied.
		await("each count logged", () -> ShadowLog.getLogsForTag("funnygame").stream().filter(log -> log.msg.startsWith("bullet ")).count() == 42 * n);
		assertEquals(40 * n, game.totalBulletAccount);
	}

	@Test
	public void bulletsBuiltWhileTheDetectionRunsAllJoinIt() throws Exception {
		ActivityController<TestMainGameActivity> controller = open(1, 1, "000000100000000000000000000000");
		TestMainGameActivity game = controller.get();
		TestMainGameActivity.SpriteForFishFour fish = fish(game, 1, 1);
		Thread.sleep(1000); // the detection starts its passes a second after the board
		int n = 50000;
		game.runOnUpdateThread(() -> {
			for (int i = 0; i < n; i++) { // off the board, so that none hits a fish or leaves
				// Each bullet is built on the game's update thread and placed at -500,-500, off
				// the board.
				game.new SpriteForFishOneBullet(i, 0, -500, -500, 10, 10, fish.mFishOneBulletTextureRegion, game.getVertexBufferObjectManager());
			}
		});
		// All 50000 must end up in the detection set, with none dropped while the set is in use.
		await("every bullet in the detection", () -> game.mBulletForDetectionSet.size() == n);
		controller.pause(); // ends the detection passes
	}

	@Test
	public void itemsAddAClickDoubleTheNextBurstAndStepEveryFish() throws Exception {
		// One of each item: level-up, double and plus-length.
		GlobalValue.itemLevelUp = GlobalValue.itemDouble = GlobalValue.itemPlusLength = 1;
		TestMainGameActivity game = open(1, 1, "000000100000000000200000010000").get();
		touch(game, 585, 59); // +1 click
		// Plus-length raises the 3 starting clicks to 4 and uses the item up.
		assertEquals(4, game.click);
		assertEquals(0, GlobalValue.itemPlusLength);
		touch(game, 495, 59); // double
		touchCell(game, 1, 1);
		// Doubled, the burst builds 8 bullets instead of 4.
		assertEquals(8, game.totalBulletAccount);
		assertEquals(0, GlobalValue.itemDouble);
		awaitChainEnd(game);
		// Only (1,1) burst, and (3,3) and (5,0) remain.
		assertEquals(2, game.fishCount);

		touch(game, 405, 59); // level-up: (5,0) bursts with no bullets, (3,3) takes one step
		// Level-up builds no bullets.
		assertEquals(0, game.totalBulletAccount);
		assertTrue(fish(game, 5, 0).hasGone);
		assertTrue(fish(game, 3, 3).hasChangeColor);
		assertEquals(1, game.fishCount);
		touch(game, 405, 59); // no level-up left
		assertFalse(fish(game, 3, 3).hasGone);
		// The item touches spend no clicks: only the cell touch took one, from 4 down to 3.
		assertEquals(3, game.click);
	}

	@Test
	public void clicksStartAtTheBigLevelPlusTwoAndClearingTheBoardWithTheLastOneIsAPass() throws Exception {
		GlobalValue.bigLevel = 2;
		// Cell 12 is (2,2), whose fish takes the four touches of the loop below before it is gone.
		TestMainGameActivity game = open(1, 1, "000000000000400000000000000000").get();
		// bigLevel 2 gives 2 + 2 = 4 clicks.
		assertEquals(4, game.click);
		for (int click = 3; click >= 0; click--) {
			// Each touch waits for the previous chain to end, and the fourth spends the last
			// click.
			awaitChainEnd(game);
			touchCell(game, 2, 2);
			assertEquals(click, game.click);
		}
		// The pass is recorded as passed in the shared field, and the failure sound must not have
		// played.
		await("the pass", () -> "passed".equals(GlobalValue.shareFBForPassOrFail));
		assertEquals(0, game.fishCount);
		assertFalse(shadowOf(TestMainGameActivity.mSoundPool).wasResourcePlayed(R.raw.failure_sound));
	}

	@Test
	public void levelStringsGiveTheFishOfEachCell() throws Exception {
		// Nonzero digits place fish, so there are three here; the 7 in cell 0 gives kind 3 and the
		// 1 in cell 29 gives kind 1.
		TestMainGameActivity game = open(1, 1, "703000000000000000000000000001").get();
		assertEquals(3, game.fishCount);
		assertEquals(3, fish(game, 0, 0).mWhichKindFish);
		// A 0 cell holds a plain, fully transparent sprite instead of a fish.
		assertFalse(game.mAnimatedSprite[1] instanceof TestMainGameActivity.SpriteForFishFour);
		assertEquals(0f, ((AnimatedSprite) game.mAnimatedSprite[1]).getAlpha(), 0);
		assertEquals(1, fish(game, 5, 4).mWhichKindFish);

		// With no string given, the level comes from the resources: LV3_10 for 3-10, and LV1_1 for
		// big level 4.
		assertEquals(game.getString(R.string.LV3_10), open(3, 10, null).get().levels);
		assertEquals(game.getString(R.string.LV1_1), open(4, 1, null).get().levels);

		// A character that is not a digit fails with NumberFormatException when the board is
		// opened.
		assertThrows(NumberFormatException.class, () -> open(1, 1, "00a000000000000000000000000000"));
	}
}
