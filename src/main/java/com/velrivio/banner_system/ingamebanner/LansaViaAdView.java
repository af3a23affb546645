/*
 * Wraps the LansaVia AdView as a banner module that reloads on its own timer and reports each ad
 * event to TRACKER_URL. The constructor sets image type, dynamic sizing and no load on create,
 * then setupContent starts the refresh timer and loads the first ad. SDK callbacks and timer ticks
 * call sendReq with an event code: 0 load failed, 1 loaded, 2 downloaded, 3 clicked, 10 timer
 * tick. pause cancels the timer and resume restarts it.
 */
package com.velrivio.banner_system.ingamebanner;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.velrivio.banner_system.BannerConfiguration;
import com.velrivio.banner_system.BannerDirectUrl;
import com.velrivio.dev.AppInfo;
import com.lansavia.ad.AdView;
import com.lansavia.app.level.MiEnums;
import com.lansavia.listener.IMiAdViewListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import lansavia.android.sdk.AdResponse;

/**
 * LansaVia banner that reloads on its own timer and reports load, failure, download and click
 * events to a tracking endpoint.
 */
public class LansaViaAdView extends AdView implements AdViewModule
{
	// Event log server (a setting: runs and tests point it at the stand-in server)
	public static String TRACKER_URL = "http://t.banner-tracker.example:8080/bannerLog/";

	/**
	 * Created in setupContent on the calling thread; refresh ticks post through it.
	 */
	private Handler handler = null;
	Context context;
	private OnBannerClickListener mOnBannerClickListener = null;
	
	/**
	 * True after a load that no timer tick has yet followed; the first tick then skips reloading
	 * and clears it.
	 */
	private boolean initFirst = false;
	private SwitchContent switchContent = null;
	
	public LansaViaAdView(Context context) {
		this(context,"massivRichAd2",BannerConfiguration.LANSAVIA_API_KEY);
	}

	public LansaViaAdView(Context context, String adViewId, String appKey) 
	{
		super(context, adViewId, appKey);
		this.context = context;
		this.MiSetType(MiEnums.MiAdViewType.Image);
		this.MiSetSizing(MiEnums.MiAdViewSizing.Dynamic);
		// Loading is left to loadContent instead of the SDK's create step.
		this.MiSetLoadOnCreate(false);
		setupContent();
		
		this.SetMiAdListener(new IMiAdViewListener() {
			@Override
			public void OnAdDownloaded(AdResponse response) {
				sendReq(MiGetAppKey(),response.getRequestId(),2,AppInfo.appPageID);
			}

			@Override
			public void OnAdLoad(AdResponse response) {
				sendReq(MiGetAppKey(),response.getRequestId(),1,AppInfo.appPageID);
			}

			@Override
			public void OnAdLoadFailed(AdResponse response) {
				sendReq(MiGetAppKey(),response.getRequestId(),0,AppInfo.appPageID);
			}

			@Override
			public void onAdClicked(AdResponse response) {
				sendReq(MiGetAppKey(),response.getRequestId(),3,AppInfo.appPageID);
				// A click also sends a general click track and tells the listener with id 0.
				AppInfo.sendTrack(context, "&AdEvent=ClickAD");
				if(mOnBannerClickListener != null){
					mOnBannerClickListener.onBannerClick(AdModule.LansaVia, 0);
            	}
			}});
		if(BannerConfiguration.DEBUG){Log.d("VelrivioBanner","LansaViaAdView Initialize");}
	}
	
	public void sendReq( final String AppKey,final String RequestId ,final int Impression,final int PageID)
	{
		// With no connection the event is dropped, not queued.
		if(BannerDirectUrl.connectionPresent(context))
		{
		     // Each event gets its own thread, so the caller never waits on the network.
		     Thread t = new Thread(new Runnable() {
	                 public void run() 
	                 {
	                         HttpURLConnection urlConnection = null;
	                         try 
	                         {
	                        	// The path segments are app key, request id, event code, page id,
	                        	// device id and app version.
	                        	String urlLink = TRACKER_URL+AppKey+"/"+RequestId+"/"+Impression+"/"+PageID+"/"+AppInfo.DEVICE_UDID+"/"+AppInfo.APP_VERSION;
	                        	
	                            urlConnection = (HttpURLConnection) new URL(urlLink).openConnection();                   
	                            // Only a 5000 ms connect timeout is set.
	                            urlConnection.setConnectTimeout(5*1000);   
	                            urlConnection.connect();
	                            // Reading the response code sends the request and waits for the
	                            // reply; the body is not read.
	                            urlConnection.getResponseCode();
	                            if(BannerConfiguration.DEBUG){Log.d("VelrivioBanner","MI Tracker" + urlLink);}
	                             
	                         }catch (MalformedURLException e){
	                                 e.printStackTrace();
	                         }  catch (IOException e) {
	                                 e.printStackTrace();
	                         }finally{
	                                // The connection is closed whether or not the request
	                                // succeeded.
	                                if (urlConnection != null) {
	                                        try {
	                                        	urlConnection.disconnect();
											} catch (Exception e) {
												e.printStackTrace();
											}
	                                        
	                                }
	                         }
	                 }
	         });
	         t.start();
		}
	}
	
	@Override
	public void setOnBannerClickListener(OnBannerClickListener listener) 
	{
		mOnBannerClickListener = listener;
	}
	
	//===============================
	//==  USER OVERRIDE FCN        ==
	//===============================
	@Override
	public void resume() 
	{
		// Builds a new timer when paused; loadContent loads again only if no load is waiting for
		// its first tick.
		setupContent();
	}

	@Override
	public void pause() 
	{
		if(switchContent != null) switchContent.timer.cancel();
		// Nulled so resume builds a fresh timer.
		switchContent = null;
	}
	
	@Override
	public void loadContent() 
	{
		if(!initFirst)
		{
			LoadAdContent();
			initFirst = true;
			Log.d("VelrivioBanner","LansaViaAdView loadContent");
		}
	}
	
	@Override
	public int getid()
	{
		// Always 0, the same id the click callback passes to the listener.
		return 0;
	}

	//===============================
	//==           OTHER           ==
	//===============================
	public void setupContent()
	{
		if( handler == null )
		   handler = new Handler();
		if( switchContent == null )
			switchContent = new SwitchContent(context,BannerConfiguration.LANSAVIA_REFRESH_TIME*1000);
		loadContent();
	}
	
	private void reloadContent() 
	{
		// The first tick comes right after the load in setupContent, so it only clears the flag;
		// later ticks load a new ad.
		if(initFirst){initFirst=false; return;}
		LoadAdContent();
		Log.d("VelrivioBanner","LansaViaAdView reloadContent");
    }
	
	//===============================
	//==        INNER CLASS        ==
	//===============================
	protected class SwitchContent extends TimerTask 
	{
        Timer timer;
        Context context;
		public SwitchContent(Context context, int millseconds)
		{
			this.context = context;
			timer = new Timer(); 
	        // Starts at once and repeats every millseconds.
	        timer.schedule(this, 0,millseconds); 
		}
		
		@Override
		public void run() 
		{
			
			handler.post
			(
				new Runnable()
			    {
					 @Override 
				     public void run()
				     {
						 // Each tick reports event code 10 with request id "0", even when the
						 // reload is skipped.
						 sendReq(BannerConfiguration.LANSAVIA_API_KEY,"0",10,AppInfo.appPageID);
						 reloadContent();
				     }
				}
			);
		}
    }
}
