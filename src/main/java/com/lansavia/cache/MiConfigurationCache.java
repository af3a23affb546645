/*
 * Stores the server-provided SDK configuration as long values in a private SharedPreferences file
 * and reads each back on demand. SetNewConfiguration replaces all six values in a single commit
 * through the one editor made in the constructor and reused by every write. Each getter returns
 * the stored value, or -1 when its key was never written. The signature getter instead falls back
 * to a number built from the current date and time.
 */
package com.lansavia.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.lansavia.app.level.MiApplicationLevelData;
import com.lansavia.app.level.Utility;

public class MiConfigurationCache {
	
	private SharedPreferences _ConfigurationCacheSharedPrefs;
	private SharedPreferences.Editor _PrefsEditor;
	private static volatile MiConfigurationCache _instance = null;


	private MiConfigurationCache() {
		_ConfigurationCacheSharedPrefs = MiApplicationLevelData.getInstance()
				.GetApplicationContext().getSharedPreferences("MiSdkConfigurationCache", Context.MODE_PRIVATE);
		_PrefsEditor = _ConfigurationCacheSharedPrefs.edit();
	}

	public static MiConfigurationCache getInstance() {

		if (_instance == null) {
			synchronized (MiConfigurationCache.class) {
				if (_instance == null) {
					_instance = new MiConfigurationCache();
				}
			}
		}

		return _instance;
	}
	
	/**
	 * Each argument maps to one key; configSignature is kept under Mi_Sdk_Configuration_TimeStamp,
	 * the key GetConfigurationSignature reads.
	 */
	public void SetNewConfiguration(long serverDownRecoveryTimeoutInSec, long asmTimeoutInMillisec,
									long appCacheExpirationTimeInMin, long adViewRefreshIntervalInSec,
									long maxRetriesBeforeServerStatusDown, long configSignature) {

		// Clean old values from SharedPrefs
		_PrefsEditor.remove("Configuration_ServerDownRecoveryTimeoutInSec");
		_PrefsEditor.remove("Configuration_AsmTimeoutInMilliSec");
		_PrefsEditor.remove("Configuration_AppCacheExpirationTimeInMin");
		_PrefsEditor.remove("Configuration_AdViewRefreshIntervalInSec");
		_PrefsEditor.remove("Configuration_MaxRetriesBeforeServerStatusDown");
		_PrefsEditor.remove("Mi_Sdk_Configuration_TimeStamp");
		
		// Store new configuration
		_PrefsEditor.putLong("Configuration_ServerDownRecoveryTimeoutInSec", serverDownRecoveryTimeoutInSec);
		_PrefsEditor.putLong("Configuration_AsmTimeoutInMilliSec", asmTimeoutInMillisec);
		_PrefsEditor.putLong("Configuration_AppCacheExpirationTimeInMin", appCacheExpirationTimeInMin);
		_PrefsEditor.putLong("Configuration_AdViewRefreshIntervalInSec", adViewRefreshIntervalInSec);
		_PrefsEditor.putLong("Configuration_MaxRetriesBeforeServerStatusDown", maxRetriesBeforeServerStatusDown);
		_PrefsEditor.putLong("Mi_Sdk_Configuration_TimeStamp", configSignature);

		// commit writes synchronously on the calling thread; its boolean result is not checked.
		_PrefsEditor.commit();
	}
	
	public long GetServerDownRecoveryTimeoutInSec() {
		
		// -1 is returned when the key is absent, so a stored value of -1 cannot be told apart from
		// no value at all.
		long res = -1;
		if (_ConfigurationCacheSharedPrefs.contains("Configuration_ServerDownRecoveryTimeoutInSec")) {
			res = _ConfigurationCacheSharedPrefs.getLong("Configuration_ServerDownRecoveryTimeoutInSec", -1);
		} 
		
		return res; 
	}
	
	public long GetAsmTimeoutInMilliSec() {
		
		long res = -1;
		if (_ConfigurationCacheSharedPrefs.contains("Configuration_AsmTimeoutInMilliSec")) {
			res = _ConfigurationCacheSharedPrefs.getLong("Configuration_AsmTimeoutInMilliSec", -1);
		} 
		
		return res; 
	}
	
	public long GetAppCacheExpirationTimeInMin() {
		
		long res = -1;
		if (_ConfigurationCacheSharedPrefs.contains("Configuration_AppCacheExpirationTimeInMin")) {
			res = _ConfigurationCacheSharedPrefs.getLong("Configuration_AppCacheExpirationTimeInMin", -1);
		} 
		
		return res; 
	}
	
	public long GetAdViewRefreshIntervalInSec() {
		
		long res = -1;
		if (_ConfigurationCacheSharedPrefs.contains("Configuration_AdViewRefreshIntervalInSec")) {
			res = _ConfigurationCacheSharedPrefs.getLong("Configuration_AdViewRefreshIntervalInSec", -1);
		} 
		
		return res; 
	}
	
	public long GetMaxRetriesBeforeServerStatusDown() {
		
		long res = -1;
		if (_ConfigurationCacheSharedPrefs.contains("Configuration_MaxRetriesBeforeServerStatusDown")) {
			res = _ConfigurationCacheSharedPrefs.getLong("Configuration_MaxRetriesBeforeServerStatusDown", -1);
		} 
		
		return res; 
	}
	
	public long GetConfigurationSignature() {
		
		long res;
		// The fallback value is not stored, so until SetNewConfiguration runs each call yields a
		// fresh clock-based number: 2012-3-5 14:07:09 gives 2012351479.
		if (_ConfigurationCacheSharedPrefs.contains("Mi_Sdk_Configuration_TimeStamp")) {
			res = _ConfigurationCacheSharedPrefs.getLong("Mi_Sdk_Configuration_TimeStamp", -1);
		} else {
			// Unpadded parts make this about 10 to 14 digits, within long range; different times
			// can collide.
			res = Long.parseLong(Utility.GetConfigurationSignature());
		}
		
		return res; 
	}
	
}
