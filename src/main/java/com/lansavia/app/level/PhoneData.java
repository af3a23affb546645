/*
 * Gathers screen size, identifiers, carrier codes, OS and build names, locale codes and location
 * once, on the first getInstance(), and keeps them in public fields that request code reads
 * directly. MiApplicationLevelData must already hold the application context by then, because the
 * constructor reads resources and system services from it. MiConnectivityReceiver rewrites
 * NetworkType later; the other fields keep the values read here.
 */
package com.lansavia.app.level;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.util.Locale;
import java.util.MissingResourceException;

import lansavia.android.sdk.LocationRetriever;

/**
 * The device facts that the ad and configuration requests send, read once from the SDK's
 * application context; MiConnectivityReceiver keeps NetworkType current. What the device does not
 * tell is "".
 */
public class PhoneData {

	private static volatile PhoneData _instance = null;

	public int DeviceScreenWidth;
	public int DeviceScreenHeight;
	public String AndroidID;
	public String UserAgentString;
	public String MCC = "";
	public String MNC = "";
	public String NetworkType;
	public String OsReleaseVersion;
	public String Manufacture;
	public String PhoneModel;
	public String SimCountryIso;
	public String LocaleISO3Country = "";
	public String LocaleISO3Language = "";
	public String Latitude;
	public String Longitude;
	public String LocationSource;

	private PhoneData(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		DeviceScreenWidth = metrics.widthPixels;
		DeviceScreenHeight = metrics.heightPixels;
		// NotNull turns a missing identifier or user agent into "" so these fields hold "" rather
		// than null.
		AndroidID = NotNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		UserAgentString = NotNull(WebSettings.getDefaultUserAgent(context));

		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = NotNull(telephony.getNetworkOperator());
		// The operator string is the MCC's three digits followed by the MNC, e.g. "310260" gives
		// MCC "310" and MNC "260"; a string of three characters or fewer leaves both at "".
		if (networkOperator.length() > 3) {
			MCC = networkOperator.substring(0, 3);
			MNC = networkOperator.substring(3);
		}
		SimCountryIso = NotNull(telephony.getSimCountryIso());
		NetworkType = Utility.GetNetworkType(context);

		OsReleaseVersion = Build.VERSION.RELEASE;
		Manufacture = Build.MANUFACTURER;
		PhoneModel = Build.MODEL;
		// Country is assigned before language, so a locale that lacks only a three-letter language
		// code still keeps its country code.
		try {
			LocaleISO3Country = Locale.getDefault().getISO3Country();
			LocaleISO3Language = Locale.getDefault().getISO3Language();
		} catch (MissingResourceException e) {
			// a locale without a three-letter code sends ""
		}

		LocationRetriever location = new LocationRetriever(context);
		Latitude = location.GetLatitude();
		Longitude = location.GetLongitude();
		LocationSource = location.GetLocationSource();
	}

	public static PhoneData getInstance() {

		// Double-checked locking: the volatile field lets other threads see a fully built instance
		// without taking the lock.
		if (_instance == null) {
			synchronized (PhoneData.class) {
				if (_instance == null) {
					_instance = new PhoneData(MiApplicationLevelData.getInstance().GetApplicationContext());
				}
			}
		}

		return _instance;
	}

	private static String NotNull(String value) {
		return value == null ? "" : value;
	}
}
