/*
 * Receives a loader's ad result and its timer start or stop commands.
 */
package com.lansavia.adcontroller;

import lansavia.android.sdk.AdContent;
import lansavia.android.sdk.AdResponse;

public interface IAdLoaderObserver {

	void SetAdContent(AdContent adContent , AdResponse adResp);
	
	void ProcessTimerByCommand(String command);
}
