/*
 * A full-screen, portrait About screen. onCreate loads the aboutpage layout and sizes three
 * things: an ad banner strip from the screen width, a bottom bar from GlobalValue.screenHeight,
 * and the main image so it fills the space above that bar. The banner view built in onCreate is
 * kept in a field so that onResume and onPause can resume and pause it, alongside the Postitial
 * monitor. clickBottomBar grants one special item into GlobalValue's counters, chosen by
 * itemRandom and capped at 99.
 */
package mobi.velbeno.game.pigletadventure;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.IQzone.postitial.Postitial;
import com.facebook.Settings;
import com.velrivio.banner_system.BannerConfiguration;
import com.velrivio.banner_system.ingamebanner.AdModule;
import com.velrivio.banner_system.ingamebanner.InGameBannerView;
import com.velrivio.dev.AppInfo;

public class AboutPage extends Activity {

	//these variables are for the special item
	boolean hasNotSet = true;
	int bottomBarRandom = 0;
	int itemRandom; // which special item to grant
	Handler mmHandler;
	ImageView itemView;
	private boolean hasGotItem = false;
	
	///////////Massive Impact banner view///////////
	private InGameBannerView inGameBannerView;
	
	/**
	 * Returns a banner view that sits at its own wrapped size, centered along the bottom of
	 * whatever RelativeLayout it is added to. The AppInfo instance and the static API key are set
	 * up first, before the view is constructed.
	 */
	private InGameBannerView inGameBannerView(Context context){
		
		AppInfo.getInstance(AboutPage.this);
		BannerConfiguration.LANSAVIA_API_KEY = "YOUR_LANSAVIA_API_KEY";

		InGameBannerView inGameBannerView = new InGameBannerView(context, AdModule.LansaVia);

		RelativeLayout.LayoutParams paramsForMIBannerImage = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
	

		paramsForMIBannerImage.addRule(RelativeLayout.CENTER_HORIZONTAL);

		paramsForMIBannerImage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		inGameBannerView.setLayoutParams(paramsForMIBannerImage);

		return inGameBannerView;
	}
	///////////Massive Impact banner view///////////
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Postitial.initialize(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// requestWindowFeature has to come before setContentView; Android throws if a window
		// feature is requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.aboutpage);
////////////////Banner set/////////using massive Impact banner
		
		DisplayMetrics DM = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(DM);
		int screenWidth = DM.widthPixels;
		
		// banner height scaled from a 640-pixel-wide design
		int inGameBannerHeight = screenWidth * 100 / 640;
		
		// The container's existing layout params get the new height in place. For example, a
		// 720-pixel-wide screen gives 720*100/640 = 112 after integer division.
		RelativeLayout miBannerLayout = (RelativeLayout) findViewById(R.id.aboutPage_MIBanner);
		miBannerLayout.getLayoutParams().height = inGameBannerHeight;
		
		// The field has to be set here because onResume and onPause call it, and onCreate always
		// runs before them.
		inGameBannerView = inGameBannerView(AboutPage.this);
		miBannerLayout.addView(inGameBannerView);
////////////////Banner set/////////using massive Impact banner

		RelativeLayout aboutPage_bottombar = (RelativeLayout) findViewById(R.id.aboutPage_bottombar);
		// The bottom bar is one ninth of GlobalValue.screenHeight, which
		// BeginAnimation.getScreenSize fills; for example, a height of 1280 gives 142.
		RelativeLayout.LayoutParams bottombarParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, GlobalValue.screenHeight * 1 / 9);

		bottombarParams
		.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		aboutPage_bottombar.setLayoutParams(bottombarParams);
		
		// The main image fills its parent, but the ABOVE rule uses the bar's id, so the image's
		// bottom edge stops at the bar's top.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ABOVE, aboutPage_bottombar.getId());
		ImageView aboutMainView = (ImageView)findViewById(R.id.aboutMainView);
		aboutMainView.setLayoutParams(params);

	}

	
	/**
	 * Grants one unit of the item picked by itemRandom: 0 is level-up, 1 is double, 2 is
	 * plus-length. Any other value grants nothing but still sets hasGotItem and shows the toast.
	 * Each counter stops at 99, so 98 becomes 99 and 99 stays 99. fromwhere is only logged.
	 */
	protected void clickBottomBar(int fromwhere) {


			Log.i("0415", "fromwhere="+fromwhere);

			switch (itemRandom) {
			case 0: 
				if(GlobalValue.itemLevelUp < 99){
					GlobalValue.itemLevelUp++;
				}	
				break;
			case 1: 
				if(GlobalValue.itemDouble < 99){
					GlobalValue.itemDouble++;
				}	
				break;
			case 2:
				if(GlobalValue.itemPlusLength < 99){
					GlobalValue.itemPlusLength++;
				}	
				break;
		
			}

			hasGotItem = true;
			Toast.makeText(getBaseContext(), "got a special item",
					Toast.LENGTH_SHORT).show();		
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppInfo.setGameAboutPage();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reports the install to Facebook with the app id string, resumes the banner
		// and notifies the Postitial monitor; onPause mirrors the banner and monitor calls.
		Settings.publishInstallAsync(this, getResources().getString(R.string.app_id));
		inGameBannerView.resume();
		Postitial.initialize(this).getMonitor().onResumed(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		inGameBannerView.pause();
		Postitial.initialize(this).getMonitor().onPaused(this);
	}

}
