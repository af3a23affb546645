package com.lansavia.app.level;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lansavia.cache.MiConfigurationCache;
import com.lansavia.loader.ConfigurationLoader;

import java.util.Hashtable;

/**
 * SDK-wide state: the application context and its info with meta-data, the app key and source
 * sub-id, the app params, one session id per process, and the timeouts and limits of the remote
 * configuration (MiConstants' defaults while none is stored). It logs nothing while it is built,
 * since MiLog is built from it.
 */
public class MiApplicationLevelData {

	/**
	 * Volatile so that the double-checked lock never hands out a partly built instance.
	 */
	private static volatile MiApplicationLevelData _instance = null;
	/**
	 * Static and "" until SetExtreData runs, so GetAppKey works without the instance.
	 */
	private static String _AppKey = "";

	private Context _AppContext;
	private ApplicationInfo _AppInfo;
	private String _SourceSubId = "";
	private boolean _ConfigurationRequested;
	/**
	 * Made once per instance; because the instance is the only one, that is once per process.
	 */
	private final String _SessionId = Utility.GetNewGuid();
	/**
	 * Hashtable is synchronized, so params may be added from any thread. The getter returns this
	 * live table.
	 */
	private final Hashtable<String, String> _AppParams = new Hashtable<String, String>();

	private MiApplicationLevelData() {
	}

	public static MiApplicationLevelData getInstance() {

		if (_instance == null) {
			synchronized (MiApplicationLevelData.class) {
				if (_instance == null) {
					_instance = new MiApplicationLevelData();
				}
			}
		}

		return _instance;
	}

	// The first call keeps the application context; later calls (one per AdView) change nothing.
	public synchronized void SetApplicationContextAndInfo(Context context) {
		if (_AppContext != null) {
			return;
		}
		// The application context is kept rather than the caller's, so an Activity is not held
		// beyond its life.
		_AppContext = context.getApplicationContext();
		try {
			_AppInfo = _AppContext.getPackageManager().getApplicationInfo(_AppContext.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			// Fallback info when the package lookup fails; the meta-data may then be missing.
			_AppInfo = _AppContext.getApplicationInfo();
		}
	}

	// The first call, which follows the context, also fetches the remote configuration, whose
	// request sends the app key and the source sub-id.
	public synchronized void SetExtreData(String appKey, String adViewId) {
		// The key and sub-id are overwritten on every call; only the configuration request happens
		// once.
		_AppKey = appKey;
		_SourceSubId = adViewId;
		if (_ConfigurationRequested) {
			return;
		}
		_ConfigurationRequested = true;
		// The handler is on the main looper, so the cache update runs on the main thread. Each
		// missing key keeps its MiConstants default, and a missing signature keeps the cached one.
		ConfigurationLoader.getInstance().ProcessAsyncRequestToConfigurationServer(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Bundle configuration = (Bundle) msg.obj;
				MiConfigurationCache cache = MiConfigurationCache.getInstance();
				cache.SetNewConfiguration(
						configuration.getLong(MiConstants.Configuration_ServerDownRecoveryTimeoutInSec_Name, MiConstants.Configuration_ServerDownRecoveryTimeoutInSec),
						configuration.getLong(MiConstants.Configuration_AsmTimeoutInMilliSec_Name, MiConstants.Configuration_AsmTimeoutInMilliSec),
						configuration.getLong(MiConstants.Configuration_AppCacheExpirationTimeInMin_Name, MiConstants.Configuration_AppCacheExpirationTimeInMin),
						configuration.getLong(MiConstants.Configuration_AdViewRefreshIntervalInSec_Name, MiConstants.Configuration_AdViewRefreshIntervalInSec),
						configuration.getLong(MiConstants.Configuration_MaxRetriesBeforeServerStatusDown_Name, MiConstants.Configuration_MaxRetriesBeforeServerStatusDown),
						configuration.getLong(MiConstants.Configuration_Signature_Name, cache.GetConfigurationSignature()));
			}
		});
	}

	public void AddAppParam(String key, String value) {
		_AppParams.put(key, value);
	}

	public Hashtable<String, String> GetAppParamsHashtable() {
		return _AppParams;
	}

	public Context GetApplicationContext() {
		return _AppContext;
	}

	public ApplicationInfo GetAppInfo() {
		return _AppInfo;
	}

	public boolean IsMiTestMode() {
		return MiConstants.Mi_Sdk_Is_MI_Test_Mode;
	}

	public String GetSessionID() {
		return _SessionId;
	}

	public String GetSdkVersion() {
		return MiConstants.Sdk_Version;
	}

	public String GetSourceSubId() {
		return _SourceSubId;
	}

	public static String GetAppKey() {
		return _AppKey;
	}

	public long GetAsmConnectionTimeOutInMilliSec() {
		return Configured(MiConfigurationCache.getInstance().GetAsmTimeoutInMilliSec(), MiConstants.Configuration_AsmTimeoutInMilliSec);
	}

	public long GetAsmSocketTimeOutInMilliSec() {
		// The socket timeout is always the same as the connection timeout.
		return GetAsmConnectionTimeOutInMilliSec();
	}

	public static long GetServerDownRecoveryTimeoutInMilliSec() {
		// Seconds become milliseconds: for example, 30 s gives 30000 ms.
		return Configured(MiConfigurationCache.getInstance().GetServerDownRecoveryTimeoutInSec(), MiConstants.Configuration_ServerDownRecoveryTimeoutInSec) * 1000;
	}

	public static long GetMaxRetriesBeforeServerStatusDown() {
		return Configured(MiConfigurationCache.getInstance().GetMaxRetriesBeforeServerStatusDown(), MiConstants.Configuration_MaxRetriesBeforeServerStatusDown);
	}

	public static long GetAppCacheExpirationTimeInMilliSec() {
		// Minutes become milliseconds: for example, 5 min gives 300000 ms.
		return Configured(MiConfigurationCache.getInstance().GetAppCacheExpirationTimeInMin(), MiConstants.Configuration_AppCacheExpirationTimeInMin) * 60000;
	}

	// The configuration cache reads -1 for a value it never stored.
	private static long Configured(long cachedValue, long defaultValue) {
		// A stored 0 is returned as 0; only -1 selects the default.
		return cachedValue == -1 ? defaultValue : cachedValue;
	}
}
