/*
 * Drives loading for one ad view. OnAdViewFocus stores its AdViewParams and, with load-on-create
 * set, builds a repeating timer whose ticks request content through the IAdLoader, passing this
 * object as observer and _TimerHandler for timer commands. The loader answers in SetAdContent,
 * which sends a Message to the params' Handler. OnAdViewUnFocus stops the timer and clears the
 * params, so later requests and results are dropped.
 */
package com.lansavia.adcontroller;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lansavia.ad.AdViewParams;
import com.lansavia.app.level.MiConstants;
import com.lansavia.loader.AdLoader;
import com.lansavia.timer.ContinuesCounterDownTimer;

import lansavia.android.sdk.AdContent;
import lansavia.android.sdk.AdResponse;

public class MiAdController implements ITimerClient, IAdLoaderObserver{
	
	public static final int AD_RESPONSE = 1;
	public static final int ERROR_RESPONSE = 2;
	
	
	private AdViewParams _AdViewParams;
	private String _AdViewControlId;
	private IAdLoader _AdLoader;
	private ContinuesCounterDownTimer _ControlClienTimer;
	private Handler _TimerHandler;
	private long _DelayBeforeFirstTickInMilliSec;
	
	
	
	public MiAdController(String controlId){
		this(AdLoader.getInstance(), controlId);
	}
	
	public MiAdController(AdLoader adloader, String controlId){
		this._AdViewControlId = controlId;
		_AdLoader = adloader;
		_DelayBeforeFirstTickInMilliSec = 0L;
		
		// Handler() with no Looper binds to the Looper of the thread that builds the controller,
		// so construction must happen on a thread that has one, and Start and Stop run there;
		// msg.obj must be a String, and the timer must already exist from OnAdViewFocus.
		this._TimerHandler = new Handler() {
		     @Override
		     public void handleMessage(Message msg) {
		    	 String command = (String)msg.obj;
		    	
		    	 if(command.equals(MiConstants.Timer_Start)){
		    		 _ControlClienTimer.Start();
		    	 }
		    	 else if(command.equals(MiConstants.Timer_Stop)){
		    		 _ControlClienTimer.Stop();
		    	 }
		     }
		 };
	}
	
	public String GetAdViewControlId(){
		return this._AdViewControlId;
	}
	
	public AdViewParams GetAdViewParams(){
		return _AdViewParams;
	}
	
	public long GetDelayBeforeFirstTickInMilliSec(){
		return _DelayBeforeFirstTickInMilliSec;
	}
	
	public void SetDelayBeforeFirstTickInMilliSec(long val){
		_DelayBeforeFirstTickInMilliSec = val;
	}
	
	@Override
	public void OnTick() {
	   GetAdContent(false);
	}
	
	public void LoadAdContent(){
		GetAdContent(false);        		
	}
	
	public void GetAdContent(boolean isPreferFromCache){
		if(_AdViewParams != null){
			_AdLoader.ProcessAsyncRequestForAdContent(isPreferFromCache, _AdViewParams, this, _TimerHandler);              	
		}
	}
	
	public void OnAdViewFocus(AdViewParams adViewParams){
		this._AdViewParams = adViewParams;
		// The timer is built only once, so a later focus with a different interval keeps the first
		// timer; it is started by a start command, not here.
		if(adViewParams.MiGetLoadOnCreate() && _ControlClienTimer == null){
			
			long timerTime = _AdViewParams.MiGetRefreshIntervalInMilliSec(); 
			_ControlClienTimer = new ContinuesCounterDownTimer(timerTime, timerTime);
			_ControlClienTimer.Subscribe(this);
		}
	}
	
	public void OnAdViewUnFocus(){
		if(_ControlClienTimer !=null){
			_ControlClienTimer.Stop();
		}
        
		_AdViewParams = null;
	}
	
	@Override
	public void SetAdContent(AdContent adContent, AdResponse res) {

		Message msg;
		if(adContent == null || _AdViewParams == null){
			msg = new Message();
			msg.arg1 = ERROR_RESPONSE;
			msg.obj = res;			
		}else if (adContent.isAdMbToShow() || (!TextUtils.isEmpty(adContent.HtmlDisplay))){
			msg = adContent.ToMessage();
			msg.arg1 = AD_RESPONSE;
		}
		else{
			msg = new Message();
			msg.arg1 = ERROR_RESPONSE;
			msg.obj = res;
		}
		if(_AdViewParams != null){
			_AdViewParams.MiGetHandler().sendMessage(msg);
		}
	}

	@Override
	public void ProcessTimerByCommand(String command) {
		Message msg = new Message();
		msg.obj = command;
		this._TimerHandler.sendMessage(msg);
	}
	  	
     
}
