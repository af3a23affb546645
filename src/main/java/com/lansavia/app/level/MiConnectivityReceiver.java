package com.lansavia.app.level;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by AsmAdLoader for connectivity changes; keeps the network type that the ad request
 * sends current.
 */
public class MiConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Builds PhoneData from the SDK's application context if it does not exist yet.
		PhoneData.getInstance().NetworkType = Utility.GetNetworkType(context);
	}
}
