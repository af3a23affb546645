package com.lansavia.listener;

import lansavia.android.sdk.AdResponse;

/**
 * Implement the IMiAdViewListener interface to receive notifications on the AdView.
 */
public interface IMiAdViewListener{
	/**
	 * Method names mix OnX and onX casing; implementations must match each exactly.
	 */
	public void OnAdDownloaded(AdResponse response);
	public void OnAdLoad(AdResponse response);
	public void OnAdLoadFailed(AdResponse response);
	public void onAdClicked(AdResponse response);
}
