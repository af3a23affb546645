/*
 * Builds the ten level buttons at runtime into five row layouts, two per row. It reads progress
 * from preferences and the big level from the intent. Each button's background comes from the
 * image tables, indexed by big level and row: a paper when the level is open, a lock when it is
 * not. Start and stop report the page to GlobalValue for the background music, while resume and
 * pause forward to Postitial's monitor.
 */
package mobi.velbeno.game.pigletadventure;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.IQzone.postitial.Postitial;
import com.facebook.Settings;

/**
 * Level select of one big level: ten small levels in five rows of two. A level is open if it is
 * at most one past the highest level passed; an open one starts TestMainGameActivity. Back and
 * menu return to the menu.
 */
public class ChooseSmallLevel extends Activity {

	/**
	 * Row containers from top to bottom; small levels 2r+1 and 2r+2 go into ROW_IDS[r].
	 */
	private static final int[] ROW_IDS = { R.id.smalllevel_1, R.id.smalllevel_2, R.id.smalllevel_3,
			R.id.smalllevel_4, R.id.smalllevel_5 };
	/**
	 * Indexed [bigLevel-1][row], so only big levels 1 to 3 have images, and any other value throws
	 * ArrayIndexOutOfBoundsException in onCreate.
	 */
	private static final int[][] PAPERS = {
			{ R.drawable.paper1_1, R.drawable.paper1_2, R.drawable.paper1_3, R.drawable.paper1_4, R.drawable.paper1_5 },
			{ R.drawable.paper2_1, R.drawable.paper2_2, R.drawable.paper2_3, R.drawable.paper2_4, R.drawable.paper2_5 },
			{ R.drawable.paper3_1, R.drawable.paper3_2, R.drawable.paper3_3, R.drawable.paper3_4, R.drawable.paper3_5 } };
	private static final int[][] LOCKS = {
			{ R.drawable.lock1_1, R.drawable.lock1_2, R.drawable.lock1_3, R.drawable.lock1_4, R.drawable.lock1_5 },
			{ R.drawable.lock2_1, R.drawable.lock2_2, R.drawable.lock2_3, R.drawable.lock2_4, R.drawable.lock2_5 },
			{ R.drawable.lock3_1, R.drawable.lock3_2, R.drawable.lock3_3, R.drawable.lock3_4, R.drawable.lock3_5 } };

	/**
	 * Pages need distinct ids here, because the next page's onStart adds its id before this page's
	 * onStop removes this one, and that overlap keeps the music playing.
	 */
	String pageId = "5";
	int bigLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Postitial.initialize(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.choosesmalllevel);

		// The menu sends "level"; the game's Back key sends nothing, and the last big level is used.
		bigLevel = getIntent().getIntExtra("level", GlobalValue.bigLevel);
		// TestMainGameActivity stores the highest level passed as a String.
		GlobalValue.lockNum = Integer.parseInt(getSharedPreferences("bombbombfish", MODE_PRIVATE).getString("lockNum", "0"));

		// Example with bigLevel 2 and lockNum 12: global levels run from 11 to 20, levels 11 to 13
		// are open (at most 12+1), and small levels 4 to 10 are locked.
		for (int small = 1; small <= 10; small++) {
			final int smallLevel = small;
			int row = (small - 1) / 2;
			Button level = new Button(this);
			level.setText(String.valueOf(small));
			// Width 0 with weight 1 splits each row evenly between its two buttons.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			((LinearLayout) findViewById(ROW_IDS[row])).addView(level, params);
			if ((bigLevel - 1) * 10 + small > GlobalValue.lockNum + 1) {
				level.setBackgroundResource(LOCKS[bigLevel - 1][row]);
				level.setEnabled(false);
				continue;
			}
			level.setBackgroundResource(PAPERS[bigLevel - 1][row]);
			level.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(ChooseSmallLevel.this.getBaseContext(), TestMainGameActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("levelBig", bigLevel);
					bundle.putInt("levelSmall", smallLevel);
					intent.putExtras(bundle);
					startActivity(intent);
					// Ends this page so the game replaces it on the back stack.
					ChooseSmallLevel.this.finish();
				}
			});
		}

		View.OnClickListener toMenu = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons take the same path as the Back key.
				onBackPressed();
			}
		};
		findViewById(R.id.choosesmall_back).setOnClickListener(toMenu);
		findViewById(R.id.choosesmall_menu).setOnClickListener(toMenu);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.setClass(this, ChooseBigLevel.class);
		startActivity(intent);
		// Without finish, Back from the big-level page would return here.
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		GlobalValue.caculateVisibleActivity(true, this.getBaseContext(), pageId);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GlobalValue.caculateVisibleActivity(false, this.getBaseContext(), pageId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the app install to Facebook under the app id from resources on every resume.
		Settings.publishInstallAsync(this, getResources().getString(R.string.app_id));
		Postitial.initialize(this).getMonitor().onResumed(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Postitial.initialize(this).getMonitor().onPaused(this);
	}
}
