package com.lansavia.app.level;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.Time;

import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Calendar;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * In general, the Utility class includes useful, cross-cutting functions,
 * such as parsing functions and information retrieving functions
 */
public class Utility {

	/**
	 * Parses an XML string into a DOM document; parse errors propagate to the caller.
	 */
	public static Document LoadXMLFromString(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Reject DTDs so external entities cannot be resolved
		try {
			// If the parser does not support this feature the exception is swallowed and parsing
			// goes on with DTDs allowed.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// Feature not supported by this parser
		}
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		InputSource is = new InputSource(new StringReader(xml));
		return builder.parse(is);
	}

	public static String PrintNowTime() {
		Time now = new Time();
		now.setToNow();
		// Fields are not zero-padded, so 9:05:03 prints as "9:5:3".
		return now.hour + ":" + now.minute + ":" + now.second;
	}

	public static long GetCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	public static long GetLongFromString(String val) {
		return Long.parseLong(val);
	}

	/**
	 * Checks whether the user is online (has access to Internet) at the moment
	 */
	public static boolean IsInternetConnected() {

		// Throws instead of returning false when the INTERNET permission is missing.
		if (!DoesPermissionExist("android.permission.INTERNET")) {
			throw new MiSecurityException(
					"INTERNET permission should be defined in AndroidManifest.xml",
					"");
		}

		try {
			ConnectivityManager cm = (ConnectivityManager) MiApplicationLevelData
					.getInstance().GetApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Only an active network that is connected counts.
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			return activeNetwork != null && activeNetwork.isConnected();

		} catch (Exception e) {
			// Every failure here, not only a missing permission, is reported as a missing
			// ACCESS_NETWORK_STATE permission.
			throw new MiSecurityException(
					"ACCESS_NETWORK_STATE permission should be defined in AndroidManifest.xml",
					e.toString());
		}
	}

	/**
	 * Return a unique string according to date and time
	 * (Also called configuration signature)
	 * 
	 * @return unique string according to date and time
	 */
	public static String GetConfigurationSignature() {
		Calendar calendar = Calendar.getInstance();
		// Parts are concatenated without padding, so different times can give the same string:
		// 2012-1-11 and 2012-11-1 both start "2012111".
		return "" + calendar.get(Calendar.YEAR)
				+ (calendar.get(Calendar.MONTH) + 1)
				+ calendar.get(Calendar.DAY_OF_MONTH)
				+ calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE)
				+ calendar.get(Calendar.SECOND);
	}

	/**
	 * Returns formatted id
	 * 
	 * @param id
	 *            Id to be formatted
	 * @return String formatted id
	 */
	public static String GetFormatedId(int id) {
		String formatedValue = String.valueOf(id);
		// A number's string never starts with "@", so the prefix is always added: 42 becomes
		// "@42".
		if (!formatedValue.startsWith("@")) {
			formatedValue = "@" + formatedValue;
		}
		return formatedValue;
	}

	/**
	 * Creates a new GUID
	 * 
	 * @return A GUID as a Unique String
	 */
	public static String GetNewGuid() {
		// A 32-character hex string, the UUID without its dashes.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	/**
	 * Converts InputStream to String
	 * 
	 * @param is
	 *            : InputStream to be converted
	 * @return String The InputStream in a String format
	 */
	public static String InputStreamToString(InputStream is) {
		String line = "";
		StringBuilder total = new StringBuilder();

		// Wrap a BufferedReader around the InputStream
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		// Read response until the end
		try {
			// readLine drops line breaks, so lines are joined with no separator.
			while ((line = rd.readLine()) != null) {
				total.append(line);
			}
		} catch (IOException e) {
			// On a read error nothing is returned, as with no answer; the stream is never closed here.
			MiLog.getInstance().PrintException("InputStreamToString", e.getMessage());
			return "";
		}

		// Return full string
		return total.toString();
	}

	/**
	 * checkCallingOrSelfPermission might throw Exception
	 * 
	 * @return boolean true if permission exists
	 */
	public static boolean DoesPermissionExist(String permission) {
		boolean doesPermissionExist = false;
		try {
			int res = MiApplicationLevelData.getInstance()
					.GetApplicationContext()
					.checkCallingOrSelfPermission(permission);
			if (res == PackageManager.PERMISSION_GRANTED) {
				doesPermissionExist = true;
			} else {
				doesPermissionExist = false;
			}
		} catch (Exception e) {
			// Any exception yields false.
			MiLog.getInstance().PrintException("DoesPermissionExist", e.getMessage());
		}

		return doesPermissionExist;
	}

	/**
	 * Returns current network type (Wifi, mobile)
	 */
	public static String GetNetworkType(Context appContext) {
		String networkType = "";
		try {
			ConnectivityManager cm = (ConnectivityManager) appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Returns an empty string when there is no connected network or its type is neither
			// Wifi nor Mobile.
			if (cm.getActiveNetworkInfo() != null
					&& cm.getActiveNetworkInfo().isAvailable()
					&& cm.getActiveNetworkInfo().isConnected()) {
				NetworkInfo info = cm.getActiveNetworkInfo();
				int netType = info.getType();
				if (netType == ConnectivityManager.TYPE_WIFI) {
					networkType = "Wifi";
				} else if (netType == ConnectivityManager.TYPE_MOBILE) {
					networkType = "Mobile";
				}
			}
		} catch (Exception e) {
			MiLog.getInstance()
					.PrintException("Network type", e.getMessage());
		}

		return networkType;
	}
	
	/**
	 * Checks whether the AdMob SDK is available
	 */
	public static boolean hasAdMob() {
	    boolean retVal = false;
	    try {
	        // if this class fails to load, it means that AdMob doesn't exist
	        AdView.class.hashCode();
	        retVal = true;
	    } catch (Exception e) {
	        System.out.println("no Ad mob");
	        retVal = false;
	    } catch (NoClassDefFoundError e) {
	    	System.out.println("no Ad mob");
	    	retVal = false;
		}
	    
	    return retVal;
	}
}
