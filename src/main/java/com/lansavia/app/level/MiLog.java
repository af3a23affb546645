/*
 * Test-mode logging singleton: both print methods write at warning level and do nothing unless
 * test mode was on when the single instance was built.
 */
package com.lansavia.app.level;

import android.util.Log;

import java.text.MessageFormat;


public class MiLog {

	private static boolean _IsTestMode; 
	
	private static volatile MiLog _instance = null; 
	
	private MiLog(boolean isTestMode){
		_IsTestMode = isTestMode;
	}
	
	private MiLog(){
		this(MiApplicationLevelData.getInstance().IsMiTestMode());
	}
	
	/**
	 * Double-checked locking on a volatile field creates one instance; the test-mode flag is read
	 * from MiApplicationLevelData once, on that first call.
	 */
	public static MiLog getInstance(){
		if(_instance == null){ 
			synchronized (MiLog.class) { 
	           if(_instance == null){ 
	        	   _instance = new MiLog(); 
	           } 
			} 
       } 

		return _instance; 
    } 
	
	public void PrintException(String tag, String exceptionMsg){
		if(_IsTestMode){
    			if(exceptionMsg != null){
				Log.w(MessageFormat.format("{0} - {1}: ", MiConstants.TAG_LogPrefix_Exception, tag), exceptionMsg);
    			}
		}
	}
	
	public void PrintInfo(String info){
		if(_IsTestMode){
			Log.w(MiConstants.TAG_LogPrefix_Info, info);
    	}
	}
}
