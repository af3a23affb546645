/*
 * Keeps AdContent objects in memory for the life of the process, keyed by adView id and ad type
 * joined with an underscore, the same key the persistent cache builds before adding its suffixes.
 */
package com.lansavia.cache;

import com.lansavia.app.level.MiEnums;

import java.util.Hashtable;

import lansavia.android.sdk.AdContent;

/**
 * Holds the SDK session cache. 
 * All the AdContent objects are cached here according to adView id and adType.
 * @see MiAdContentLocalCahce
 *
 */
public class MiAdContentSessionCache {

	private Hashtable<String, AdContent> _SessionCacheHT;
	private static volatile MiAdContentSessionCache _instance = null;

	private MiAdContentSessionCache() {
		_SessionCacheHT = new Hashtable<String, AdContent>();	
	}

	public static MiAdContentSessionCache getInstance() {

		if (_instance == null) {
			synchronized (MiAdContentLocalCahce.class) {
				if (_instance == null) {
					_instance = new MiAdContentSessionCache();
				}
			}
		}

		return _instance;
	}

	public AdContent GetAdContentByAdviewIdAndType(String id, MiEnums.MiAdViewType adType) {

		AdContent resAdContent = null;

		StringBuilder key = new StringBuilder();
		key.append(id);
		key.append("_");
		key.append(adType.toString());

		// Returns null when nothing is stored under the key; a null id forms a key starting with
		// "null_".
		if (_SessionCacheHT.containsKey(key.toString())) {
			resAdContent = _SessionCacheHT.get(key.toString());
		}

		return resAdContent;
	}

	public void SetAdContent(String id, MiEnums.MiAdViewType adType, AdContent adContent) {

		StringBuilder key = new StringBuilder();
		key.append(id);
		key.append("_");
		key.append(adType.toString());

		if (_SessionCacheHT.contains(key.toString())) {
			_SessionCacheHT.remove(key.toString());
		}

		_SessionCacheHT.put(key.toString(), adContent);
	}

	/**
	 * Empties the whole cache, so every lookup returns null until SetAdContent stores a value
	 * again.
	 */
	public void CleanCache() {
		_SessionCacheHT.clear();
	}
}
