/*
 * Checks the small-level page: which buttons open from the progress stored in preferences, where
 * clicks lead, how the page is reached back from a level, and that its music follows the page's
 * lifecycle. setUp resets the shared GlobalValue fields and points the settings at the
 * StandInServer before each test.
 */
package mobi.velbeno.game.pigletadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ChooseSmallLevelTest {

	@Before
	public void setUp() throws Exception {
		PlayLevelTest.resetGlobals();
		GameStart.pointSettingsAtStandIns();
	}

	@Test
	public void aBigLevelOpensItsSmallLevelsLockedPastTheStoredProgress() {
		// 2-2 passed: the next level, 2-3, is open and 2-4 is locked.
		RuntimeEnvironment.getApplication().getSharedPreferences("bombbombfish", 0).edit().putString("lockNum", "12").commit();
		// The big level arrives as the level extra, and the page loads lockNum from preferences
		// when it is built, as the next assertion shows.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseSmallLevel.class).putExtra("level", 2);
		ChooseSmallLevel page = Robolectric.buildActivity(ChooseSmallLevel.class, intent).setup().get();
		assertEquals(12, GlobalValue.lockNum);
		LinearLayout row2 = page.findViewById(R.id.smalllevel_2);
		// Row 2's first button is labelled 3 and is open, and the one after it is locked.
		assertEquals("3", ((android.widget.Button) row2.getChildAt(0)).getText().toString());
		assertTrue(row2.getChildAt(0).isEnabled());
		assertFalse(row2.getChildAt(1).isEnabled());

		// Clicking a locked button starts nothing; the open one starts the level with both numbers
		// and closes the page.
		row2.getChildAt(1).performClick();
		assertNull(shadowOf(page).getNextStartedActivity());
		row2.getChildAt(0).performClick();
		Intent game = shadowOf(page).getNextStartedActivity();
		assertEquals(TestMainGameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(2, game.getIntExtra("levelBig", 0));
		assertEquals(3, game.getIntExtra("levelSmall", 0));
		assertTrue(page.isFinishing());
	}

	@Test
	public void backFromALevelReturnsToTheSmallLevelsOfTheLastBigLevel() {
		// No level extra is passed back, so the page must take its big level from this global.
		GlobalValue.bigLevel = 3;
		TestMainGameActivity game = Robolectric.buildActivity(TestMainGameActivity.class).setup().get();
		game.onBackPressed();
		Intent back = shadowOf(game).getNextStartedActivity();
		assertEquals(ChooseSmallLevel.class.getName(), back.getComponent().getClassName());
		// No extras at all: the big level travels back only through GlobalValue.bigLevel.
		assertNull(back.getExtras());

		// Nothing passed yet: only 1-1 is open, so all of big level 3 is locked.
		ChooseSmallLevel page = Robolectric.buildActivity(ChooseSmallLevel.class, back).setup().get();
		LinearLayout row1 = page.findViewById(R.id.smalllevel_1);
		assertFalse(row1.getChildAt(0).isEnabled());

		// The menu button leads up to the big-level menu.
		page.findViewById(R.id.choosesmall_menu).performClick();
		assertEquals(ChooseBigLevel.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theMusicPlaysWhileAPageShows() {
		// Registers the music resource's URI with ShadowMediaPlayer, with a 1000 ms duration and
		// no preparation delay, so the page's player can prepare and start.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.pigmusic), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// A one-element array lets the lambda pass out the player it sees created.
		MediaPlayer[] music = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music[0] = player);
		ActivityController<ChooseSmallLevel> page = Robolectric.buildActivity(ChooseSmallLevel.class).setup();
		assertTrue(music[0].isPlaying());
		// Pausing and stopping the page must release the player, leaving it in the END state.
		page.pause().stop();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music[0]).getState());
	}
}
