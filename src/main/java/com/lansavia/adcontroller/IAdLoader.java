/*
 * Starts an asynchronous ad request whose result returns through the given observer.
 */
package com.lansavia.adcontroller;

import android.os.Handler;

import com.lansavia.ad.AdViewParams;

public interface IAdLoader {
	
	void ProcessAsyncRequestForAdContent(boolean isPreferFromCache , AdViewParams adViewParams, IAdLoaderObserver adLoaderObserver, Handler timerHandler);
	
}
