/*
 * A splash screen that plays an animated GIF from the app's assets in a full-screen WebView zoomed
 * to the screen. After 4.5 seconds it opens StartToPlayActivity and finishes itself. getScreenSize
 * runs first in onCreate, because the zoom is computed from the static width and height it fills.
 * onStart and onStop report the page's visibility to GlobalValue under this page's id.
 */
package mobi.velbeno.game.pigletadventure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.IQzone.postitial.Postitial;
import com.facebook.Settings;

public class BeginAnimation extends Activity {

	public static int screenWidth = 0;
	public static int screenHeight = 0;
	
	/**
	 * This id is passed with each visibility change to GlobalValue.caculateVisibleActivity.
	 */
	String pageId = "3";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Postitial.initialize(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
  	
   
        String localGifURL = "file:///android_asset/pig_a640.gif";
        
        getScreenSize(this);//得到螢幕大小
        Log.i("aaa", "a1");
        Log.i("0307", "screenWidth="+screenWidth+",Build.VERSION.SDK_INT="+Build.VERSION.SDK_INT);
        WebView view = new WebView(this);
        view.loadUrl(localGifURL);
        float widthScale,heightScale;
        // The animation is designed at 640x1067, and the larger of the two ratios wins so the
        // image covers the screen in both directions. On a 1080x1920 screen the ratios are 1.6875
        // and 1.7994, so height wins and the initial scale becomes 179.
        widthScale = (float)screenWidth/640;
        heightScale = (float)screenHeight/1067;
        if(widthScale>heightScale){
        	// setInitialScale takes a percent, e.g. widthScale = 1.5 gives 150.
        	view.setInitialScale((int)(widthScale*100));
        }else{
        	view.setInitialScale((int)(heightScale*100));
        }
        Log.i("aaa", "a2");
       
        // The WebView itself becomes the whole content; no layout file is used here.
        setContentView(view);
        // The pause runs off the main thread; after 4.5 seconds the next page starts and this one
        // finishes, unless the user has backed out of it.
        new Thread(new Runnable()
 		{
 			@Override
 			public void run()
 			{
 				try
 				{
 					Thread.sleep(4500);
 				}
 				catch (InterruptedException e)
 				{
 					// If the sleep is interrupted, the trace is printed and the switch to the next
 					// page happens straight away.
 					e.printStackTrace();
 				}
 				if(BeginAnimation.this.isFinishing()){
 					return;
 				}
 		    	Intent intent = new Intent();
 				intent.setClass(BeginAnimation.this.getBaseContext(), StartToPlayActivity.class);
 				startActivity(intent);
 				
 				
 				BeginAnimation.this.finish();
 			}

 		}).start();
  	
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added, so the menu stays empty.
        return true;
    }

    
	/**
	 * <p>
	 * 用來得到螢幕大小
	 * </p>
	 */
	public static void getScreenSize(Context ctx)
	{
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Fills the static width and height that the scale below is based on; must run before they
		// are read. The menus size their rows from GlobalValue.screenHeight.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		GlobalValue.screenHeight = screenHeight;
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Visibility is reported as true here and false in onStop, both with this page's id, so
		// the two calls pair up over each start/stop cycle.
		GlobalValue.caculateVisibleActivity(true, this.getBaseContext(), pageId);
	}

	@Override
	protected void onStop()
	{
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
