/*
 * Talks to the push server with plain HTTP GET requests. register first calls the REG endpoint
 * with action Subscribe, then stores the ID in RegisterGCM and calls CHK. It marks the device
 * registered with GCMRegistrar only when CHK succeeds. unregister calls REG with UnSubscribe.
 * Every request goes through accessNetwork, which reads the whole response body into pageContent
 * and also into urlContent, keyed by URL.
 */
package com.velrivio.gcm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.velrivio.dev.AppInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class UtilServer {

	// Push server (a setting: runs and tests point it at the stand-in server)
	public static String SERVER_LOCATION = "http://push.example:8080";

	/**
	 * With one attempt, the first IOException ends the loop, so the backoff sleep and its doubling
	 * are not reached.
	 */
	private static final int MAX_ATTEMPTS = 1;
	private static final int BACKOFF_MILLI_SECONDS = 2000;
	private static final Random random = new Random();
	private static final String TAG = "VelrivioGCM";
	/**
	 * Body of the most recent successful request, written under accessNetwork's class lock.
	 */
	static String pageContent;
	/**
	 * Gains an entry for each distinct URL fetched; a repeat request to the same URL overwrites
	 * its entry.
	 */
	static Map<String, String> urlContent = new HashMap<String, String>();

	static boolean register(final Context context, final String regId) {
		Log.d(TAG, "Register:accessHostREG");

		
		// REG must succeed before CHK is tried; on failure the stored ID is left unchanged.
		if(!accessHostREG(context, regId, "Subscribe")) {
			Log.d(TAG, "Error register:accessHostREG");
            return false;
		}
		Log.d(TAG, "Next register:accessHostCHK");
    	// Stored before CHK because getCHKUrl reads the ID from RegisterGCM, not from a parameter.
    	RegisterGCM.GCM_REGISTER_ID = regId;
		if(!accessHostCHK(context)) {
			Log.d(TAG, "Error register:accessHostCHK");
            return false;
		}
		
		return true;
	}

	/**
	 * Static synchronized, so only one request runs at a time across all callers.
	 */
	private static synchronized boolean accessNetwork(final String requestUrl) {
        // The starting delay is 2000 ms plus 0 to 999 ms of jitter, for example 2437 ms, which
        // doubles to 4874 after a failed retry.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        boolean isReturn = false;
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
        	HttpURLConnection connection = null;
        	BufferedReader reader = null;
            try {
            	URL url = new URL(requestUrl);
            	connection = (HttpURLConnection) url.openConnection();
            	connection.setConnectTimeout(5 * 1000);
            	connection.setReadTimeout(10 * 1000);
            	reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            	String line;
            	StringBuilder builder = new StringBuilder();
            	// Every line, the last one included, gets the separator appended, so a body of
            	// "ok" is stored as "ok" plus one separator.
            	String line_separator = System.getProperty("line.separator");
            	while((line = reader.readLine()) != null)
                {
            		builder.append(line).append(line_separator);
                }
                pageContent = builder.toString();
                urlContent.put(requestUrl, pageContent);
                Log.d(TAG, "Return: " + pageContent);
                
                // The finally block still closes the reader and disconnects before this value is
                // returned.
                return true;
            } catch (MalformedURLException e) {
            	// A malformed URL does not break the loop; control goes on to the next attempt, if
            	// any.
            	Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
                if (i == MAX_ATTEMPTS) {
                	isReturn = false;
                	break;
                }
                try {
                    Log.d(TAG, "Sleeping for " + backoff + " ms before retry");
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    Log.d(TAG, "Thread interrupted: abort remaining retries!");
                    // Restores the interrupt flag, which catching the exception cleared, so the
                    // caller can still see it.
                    Thread.currentThread().interrupt();
                	isReturn = false;
                	break;
                }
                backoff *= 2;
            } finally {
	                try {
	                	if (reader != null)
	                		reader.close();
	                } catch (IOException e) {
	                	Log.d(TAG, "IOException2: " + e.getMessage());
	                }
	                if (connection != null)
	                	connection.disconnect();
            }
        }
        
        return isReturn;
	}

	static boolean accessHostCHK(final Context context) {	
		
		String requestUrl = getCHKUrl(context);
        if (requestUrl == null || !accessNetwork(requestUrl))
        	return false;
        
        // onUnregistered checks this flag before it sends UnSubscribe.
        GCMRegistrar.setRegisteredOnServer(context, true);
        
        return true;        
	}

	/**
	 * Sends the same CHK request but ignores its result and leaves the server-registered flag
	 * unchanged.
	 */
	static void accessHostSub(final Context context) {	
		
		String requestUrl = getCHKUrl(context);
        if (requestUrl != null)
        	accessNetwork(requestUrl);    
    }
	
	private static String getCHKUrl(final Context context) {
	    String requestUrl;
	    	
	    if (TextUtils.isEmpty(RegisterGCM.GCM_REGISTER_ID)) {
        	Log.d(TAG, "Error CHK URL: RegisterGCM.GCM_REGISTER_ID Empty");
        	return null;
		}
	    
	    String language = "en";
	    // Only a Chinese default locale sends "zh"; every other language is sent as "en".
	    if ("zh".equals(Locale.getDefault().getLanguage()))
	    	language = "zh";
	    
		requestUrl = String.format("%s/CHK?ServiceType=%s&DeviceId=%s&RegistrationId=%s&SenderName=%s&Language=%s",
			                 SERVER_LOCATION + "/PushAlert",
			                 RegisterGCM.SERVICE_TYPE, 
			                 AppInfo.DEVICE_UDID, 
			                 RegisterGCM.GCM_REGISTER_ID,
			                 RegisterGCM.SENDER_NAME,
			                 language);		
		
		Log.d(TAG, "CHK URL: " + requestUrl);
		
		return requestUrl;
	}
	
	private static boolean accessHostREG(final Context context, final String regId, final String accessFunction) {
   	
   		// accessFunction chooses the server action: register passes "Subscribe" and unregister
   		// passes "UnSubscribe".
   		String requestUrl = String.format("%s/REG?SMSTrigger=%s&DeviceId=%s&RegistrationId=%s&Platform=%s&SenderName=%s&Action=%s", 
   				                    SERVER_LOCATION + "/PushAlert",
    			                    RegisterGCM.SMS_TRIGGER, 
    			                    AppInfo.DEVICE_UDID, 
    			                    regId,
    			                    "Android",
    			                    RegisterGCM.SENDER_NAME,
    			                    accessFunction);

	    Log.d(TAG, "REG URL: " + requestUrl);
	    return accessNetwork(requestUrl);    
	}
	
	private static boolean accessServer(final String requestUrl) {
		
		// A null or empty URL returns false without any request.
		if (TextUtils.isEmpty(requestUrl))
			return false;
		
		return accessNetwork(requestUrl);
	}
	
	static boolean getHostContent(final String urlString) {
		Log.d(TAG, "getHostContent URL: " + urlString);
		
		return accessServer(urlString);
	}
	
	static void unregister(final Context context, final String regId) {
		// The result is discarded, and the server-registered flag is left as it was.
		accessHostREG(context, regId, "UnSubscribe");			
	}
}
