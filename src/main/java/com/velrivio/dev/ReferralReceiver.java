package com.velrivio.dev;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the store's com.android.vending.INSTALL_REFERRER broadcast and keeps its referrer
 * (a query string such as "Promotion=...&CampaignId=...&PackageName=...&PageId=...") for the
 * session reports.
 */
public class ReferralReceiver extends BroadcastReceiver {
	private static final String PREFS = "velrivio-sdk-data";
	private static final String KEY_REFERRER = "com.velrivio.sdk.referrer";

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		// Each broadcast replaces the stored referrer; commit writes at once, so the value
		// survives the process ending right after onReceive.
		if (referrer != null)
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_REFERRER, referrer).commit();
	}

	/** The stored referrer's parameters, decoded; empty when no referrer was received. */
	public static Map<String, String> retrieveReferralParams(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		// The "?" makes the stored text a URI query so values are decoded, e.g.
		// "PageId=5&PackageName=a.b" gives PageId 5 and PackageName a.b.
		Uri referrer = Uri.parse("?" + context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REFERRER, ""));
		for (String name : referrer.getQueryParameterNames())
			params.put(name, referrer.getQueryParameter(name));
		return params;
	}
}
