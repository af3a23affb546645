/*
 * Fires one ITimerClient tick per Start call, after a delay that can be paused and resumed. Start
 * runs a single-shot Android CountDownTimer for the remaining delay. When that timer finishes, it
 * notifies the subscribed client and sets the next delay to the regular interval. Stop subtracts
 * the time elapsed since Start from the remaining delay, so a later Start resumes the countdown
 * instead of restarting it.
 */
package com.lansavia.timer;

import android.os.CountDownTimer;

import com.lansavia.adcontroller.ITimerClient;
import com.lansavia.app.level.Utility;

public class ContinuesCounterDownTimer
{
	private CountDownTimer _CountDownTimerForSingleRun;
	private ITimerClient _TimerClient;
	/**
	 * Remaining time before the next tick; it shrinks on Stop and is reset to the interval after
	 * each tick.
	 */
	private long _DelayBeforeFirstTickInMilliSec;
	private long _CountDownInterval;
	private long _StartTime;
	private boolean _IsTimerRunning;
	
	public ContinuesCounterDownTimer(long delayBeforeFirstTickInMilliSec, long countDownInterval)
	{
		_DelayBeforeFirstTickInMilliSec = delayBeforeFirstTickInMilliSec;
		_CountDownInterval = countDownInterval;
		_IsTimerRunning = false;
	}
	
	public void Start()
	{
		_IsTimerRunning = true;
		_CountDownTimerForSingleRun = 
			new CountDownTimer(_DelayBeforeFirstTickInMilliSec, _DelayBeforeFirstTickInMilliSec)
			{  
			     public void onTick(long millisUntilFinished) {
			     }  
			       
			     public void onFinish() 
			     {	  
			    	 // Subscribe must have been called before the countdown ends, because the
			    	 // client is called directly here.
			    	 _TimerClient.OnTick();	 
			    	 // For example, with a delay of 5000 and an interval of 30000, the first Start
			    	 // ticks after 5000 ms and the next Start counts 30000 ms.
			    	 _DelayBeforeFirstTickInMilliSec = _CountDownInterval;
			    	 this.cancel();
			     }  
			  };
		
		  updateStartTime(); 
		  _CountDownTimerForSingleRun.start();
	}	
	
	public void Stop()
	{
		if (_IsTimerRunning)
			_DelayBeforeFirstTickInMilliSec -= Utility.GetCurrentTimeMillis() - _StartTime;
		if (_CountDownTimerForSingleRun != null)
			_CountDownTimerForSingleRun.cancel();
		_IsTimerRunning = false;
	}
	
    private void updateStartTime() 
    {
    	_StartTime = Utility.GetCurrentTimeMillis();
    }
    
	public void Subscribe(ITimerClient timerClient)
	{
		_TimerClient = timerClient;
	}
	
	public void UnSubscribe()
	{
		_TimerClient = null;
	}
	
	public boolean IsTimerRunning()
	{
		return _IsTimerRunning;
	}
}
