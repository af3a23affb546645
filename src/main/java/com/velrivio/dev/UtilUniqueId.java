package com.velrivio.dev;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device id that the SDK reports: the device's ANDROID_ID, or a random id where it has none.
 * It is kept in the SDK preferences, so it stays the same across sessions.
 */
public class UtilUniqueId {
	private static final String KEY_ID = "com.velrivio.sdk.udid";

	public static String getId(Context context) {
		// The same preferences file that ReferralReceiver uses.
		SharedPreferences prefs = context.getSharedPreferences("velrivio-sdk-data", Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_ID, null);
		if (id == null) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (id == null)
				id = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_ID, id).commit();
		}
		return id;
	}
}
