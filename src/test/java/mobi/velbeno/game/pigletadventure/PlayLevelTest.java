package mobi.velbeno.game.pigletadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp")
public class PlayLevelTest {

	static TestMainGameActivity open(int big, int small) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestMainGameActivity.class)
				.putExtra("levelBig", big).putExtra("levelSmall", small);
		TestMainGameActivity game = Robolectric.buildActivity(TestMainGameActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return game;
	}

	static void touch(TestMainGameActivity game, float x, float y) {
		ViewGroup content = game.findViewById(android.R.id.content);
		long now = SystemClock.uptimeMillis();
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	static void touchCell(TestMainGameActivity game, int row, int col) {
		touch(game, 130 + 120 * col, 320 + 120 * row);
	}

	static void await(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void smoke() throws Exception {
		GlobalValue.shareFBForPassOrFail = null;
		TestMainGameActivity game = open(1, 1);
		assertEquals(4, game.fishCount);
		touchCell(game, 2, 1);
		await("pass", () -> "passed".equals(GlobalValue.shareFBForPassOrFail));
		assertEquals(0, game.fishCount);
	}
}
