/*
 * Shows a fixed portrait, full-screen layout whose one button replaces this page with
 * ChooseBigLevel; the page is finished, so Back from there does not return to it. Start and stop
 * add and remove its id in GlobalValue's visible pages for the background music, and resume and
 * pause pass the lifecycle to Postitial's monitor.
 */
package mobi.velbeno.game.pigletadventure;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.IQzone.postitial.Postitial;
import com.facebook.Settings;

/**
 * The page after the intro: its start button opens the menu.
 */
public class StartToPlayActivity extends Activity {

	/**
	 * Must differ from other pages' ids, or switching pages would stop the music.
	 */
	String pageId = "4";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Postitial.initialize(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// requestWindowFeature has to come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.starttoplayactivity);

		findViewById(R.id.startButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(StartToPlayActivity.this.getBaseContext(), ChooseBigLevel.class);
				startActivity(intent);
				StartToPlayActivity.this.finish();
			}
		});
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
		Settings.publishInstallAsync(this, getResources().getString(R.string.app_id));
		Postitial.initialize(this).getMonitor().onResumed(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Postitial.initialize(this).getMonitor().onPaused(this);
	}
}
