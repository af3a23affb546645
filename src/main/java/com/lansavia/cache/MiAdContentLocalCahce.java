/*
 * Persists ad HTML and its receive time in a private SharedPreferences file, as two entries per
 * adView id and ad type, and serves them back until they outlive the configured cache expiration.
 * The constructor, reached through getInstance, puts the prefs and one shared editor into static
 * fields that both static accessors use, so getInstance must run before either accessor is called.
 */
package com.lansavia.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.lansavia.app.level.MiApplicationLevelData;
import com.lansavia.app.level.MiEnums;
import com.lansavia.app.level.Utility;

import java.text.MessageFormat;

import lansavia.android.sdk.AdContent;

public class MiAdContentLocalCahce {

	private static SharedPreferences _AppCacheSharedPrefs;
	private static SharedPreferences.Editor _PrefsEditor;
	private static volatile MiAdContentLocalCahce _instance = null;
	public static String _TEST_STRING;

	private MiAdContentLocalCahce() {
		_AppCacheSharedPrefs = MiApplicationLevelData.getInstance()
				.GetApplicationContext().getSharedPreferences("MiSdkAdContentLocalCache", Context.MODE_PRIVATE);
		_PrefsEditor = _AppCacheSharedPrefs.edit();
	}

	public static MiAdContentLocalCahce getInstance() {

		if (_instance == null) {
			synchronized (MiAdContentLocalCahce.class) {
				if (_instance == null) {
					_instance = new MiAdContentLocalCahce();
				}
			}
		}

		return _instance;
	}

	// Returns AdContent If it's timestamp is legal Otherwise It removes it and
	// return null
	public static AdContent GetAdContentByAdviewIdAndType(String id, MiEnums.MiAdViewType adType) {

		AdContent resAdContent = null;

		StringBuilder key = new StringBuilder();
		key.append(id);
		key.append("_");
		key.append(adType.toString());

		// Only the timestamp entry decides presence: id 7 with a type whose toString is T is
		// looked up as 7_T_timeStamp, then 7_T_htmlDisplay.
		if (_AppCacheSharedPrefs.contains(MessageFormat.format("{0}_{1}", key, "timeStamp"))) {
			long adContentRecievedTimeInMilliSec = Long.parseLong(_AppCacheSharedPrefs
					.getString(MessageFormat.format("{0}_{1}", key, "timeStamp"), ""));

			// Expiry needs an age strictly above the limit: received at 1000, now 61000 and limit
			// 60000 give age 60000, so the ad is still returned.
			if ((Utility.GetCurrentTimeMillis() - adContentRecievedTimeInMilliSec) > MiApplicationLevelData
					.GetAppCacheExpirationTimeInMilliSec()) {
				// expired Ad - Remove it
				_PrefsEditor.remove(MessageFormat.format("{0}_{1}", key, "htmlDisplay"));
				_PrefsEditor.remove(MessageFormat.format("{0}_{1}", key, "timeStamp"));
				// Both removals land in one commit, so this call and later ones for this key
				// return null.
				_PrefsEditor.commit();
			} else {
				// Legal timestamp - create AdContent obj to be returned
				String htmlDisplay = _AppCacheSharedPrefs
						.getString(MessageFormat.format("{0}_{1}", key, "htmlDisplay"), "");
				resAdContent = new AdContent(htmlDisplay, adContentRecievedTimeInMilliSec);
			}
		}

		return resAdContent;
	}

	// add pair to application's cache
	public static void SetAdContent(String id, MiEnums.MiAdViewType adType, AdContent adContent) {

		StringBuilder key = new StringBuilder();
		key.append(id);
		key.append("_");
		key.append(adType.toString());

		// Both entries go through the shared editor in one commit and overwrite any earlier pair
		// for the key; the time is stored as a decimal string, which the reader parses back.
		_PrefsEditor.putString(MessageFormat.format("{0}_{1}", key, "htmlDisplay"), adContent.HtmlDisplay);
		_PrefsEditor.putString(MessageFormat.format("{0}_{1}", key, "timeStamp"),
				String.valueOf(adContent.RecievedTimeInMilliSec));

		_PrefsEditor.commit();
	}
}
