package com.lansavia.loader;

import android.os.Handler;

import com.lansavia.ad.AdViewParams;
import com.lansavia.adcontroller.IAdLoader;
import com.lansavia.adcontroller.IAdLoaderObserver;
import com.lansavia.app.level.MiConstants;
import com.lansavia.app.level.MiEnums;
import com.lansavia.cache.MiAdContentLocalCahce;
import com.lansavia.cache.MiAdContentSessionCache;

import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lansavia.android.sdk.AdContent;
import lansavia.android.sdk.AdResponse;

/**
 * Ad Loader class is loading the actual Ad Content from the server for the AdView.
 */
public class AdLoader implements IAdLoader{

	/**
	 * Volatile is required for the double-checked locking in getInstance to publish a fully
	 * constructed instance.
	 */
	private static volatile AdLoader _instance = null;
	private AsmAdLoader _asmAdLoader = null;
	private MiAdContentSessionCache _MiAdContentSessionCahce = null;
	private MiAdContentLocalCahce _MiAdContentLocalCahce = null;
	private ExecutorService _ExecService;
	
	
	/**
	 * Keyed by ad view id; a later request for the same id overwrites the stored thread id.
	 */
	Hashtable<String, Long> _AdViewsThreadPoolHT;
	
	private AdLoader(AsmAdLoader asmAdLoader, MiAdContentSessionCache miAdContentSessionCache,
			          MiAdContentLocalCahce miAdContentLocalCache, int threadPoolSize)
	{
		_asmAdLoader = asmAdLoader;
		_MiAdContentSessionCahce = miAdContentSessionCache;
		_MiAdContentLocalCahce = miAdContentLocalCache;
		// Requests beyond threadPoolSize wait in the queue; threadPoolSize must be positive or the
		// executor throws.
		_ExecService = Executors.newFixedThreadPool(threadPoolSize);
		_AdViewsThreadPoolHT = new Hashtable<String, Long>();		
	}
	
	private AdLoader(){
		this(AsmAdLoader.getInstance(), MiAdContentSessionCache.getInstance(), 
				MiAdContentLocalCahce.getInstance(), MiConstants.ASM_ThreadPoolSize);
	}
	
	
	public static AdLoader getInstance() {
	    if (_instance == null) {
	      synchronized (AdLoader.class) {
	        if (_instance == null) {
	          _instance = new AdLoader();
	        }
	      }
	    }
	    return _instance;
	}

	
	/**
	 * 1. Try to get AdContent from Session Cache only if preferFromSessionCache=True
	 * 2. If not found in step 1 then try to get AdContent from Server
	 * 3. If not found in step 2 then try to get AdContent from Local "XML File" Cache
	 * 4. For every content that was found in step 2 add it to Session and Local Caches
	 * 5. Set the Result on the adLoaderObserver
	 */
	@Override
	public void ProcessAsyncRequestForAdContent(final boolean isPreferFromCache, final AdViewParams adViewParams, 
											    final IAdLoaderObserver adLoaderObserver, final Handler timerHandler){
		
		final String miAdControllerId = adViewParams.MiGetId();  //SessionCaching
		final MiEnums.MiAdViewType miAdControllerType = adViewParams.MiGetType(); //SessionCaching
		
		_AdViewsThreadPoolHT.contains(miAdControllerId);
		
		// Everything below, including the observer callbacks, runs on a pool thread, not the
		// caller's thread.
		_ExecService.execute(new Runnable() { public void run() 
		{
				_AdViewsThreadPoolHT.put(miAdControllerId, Thread.currentThread().getId()); // maintain requests table
			
				AdContent adContent = null;
				
				if(isPreferFromCache)//SessionCaching
				{
					adContent = _MiAdContentSessionCahce.GetAdContentByAdviewIdAndType(miAdControllerId, miAdControllerType);
				}
	
				// Only the server call fills res; a session-cache hit passes it on untouched.
				AdResponse res=new AdResponse();
				
				if(adContent == null)
				{
					// Null when offline, when the server status is not UP, or when the response
					// fails to parse.
					adContent = _asmAdLoader.GetAdContent(adViewParams,res);
					if(adContent == null)
					{
						adContent = _MiAdContentLocalCahce.GetAdContentByAdviewIdAndType(miAdControllerId, miAdControllerType);//LocalCaching
					}
					else
					{
						// Only fresh server content is cached; content from the local-cache
						// fallback is not written back.
						_MiAdContentSessionCahce.SetAdContent(miAdControllerId, miAdControllerType, adContent);//SessionCaching
						_MiAdContentLocalCahce.SetAdContent(miAdControllerId, miAdControllerType, adContent);//LocalCaching
					}
				}
				
				// adContent is still null if session cache, server and local cache all miss, so
				// the observer must accept null.
				adLoaderObserver.SetAdContent(adContent, res);
				
				// The timer starts only for a refresh request that loads on create with a nonzero
				// interval. A refresh request failing either condition leaves the timer as it is.
				if (adViewParams.isRefresh()){
					if (adViewParams.MiGetLoadOnCreate() && (adViewParams.MiGetRefreshIntervalInMilliSec() != 0))
						adLoaderObserver.ProcessTimerByCommand(MiConstants.Timer_Start);
				}else{
					adLoaderObserver.ProcessTimerByCommand(MiConstants.Timer_Stop);

				}
		}});
	}

}
