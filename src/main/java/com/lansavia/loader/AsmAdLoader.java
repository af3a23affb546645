/*
 * Builds an XML ad request from the view's parameters, device data and app parameters, POSTs it to
 * the ad server and parses the XML reply into an AdContent. GetAdContent is the entry point: it
 * builds the request body with GetRequestString, the URL with GetAsmApiURL, sends it with
 * ExecuteRequest and hands the text to GetAdContentFromResponse. ExecuteRequest returns an empty
 * string on any failure, and the parser returns null on any exception, so callers see a single
 * null for every kind of failure. The static fields used by the static methods are assigned only
 * in the private constructor, so getInstance must have run before those methods are called.
 */
package com.lansavia.loader;

import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.lansavia.ad.AdViewParams;
import com.lansavia.app.level.MiApplicationLevelData;
import com.lansavia.app.level.MiConnectivityReceiver;
import com.lansavia.app.level.MiConstants;
import com.lansavia.app.level.MiLog;
import com.lansavia.app.level.MiServerStatusManager;
import com.lansavia.app.level.PhoneData;
import com.lansavia.app.level.Utility;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;

import lansavia.android.sdk.AdContent;
import lansavia.android.sdk.AdResponse;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * AsmAdLoader class makes actual ad calls
 */

public class AsmAdLoader
{
	/**
	 * Lazily created singleton; volatile so that the double-checked locking in getInstance never
	 * hands out a half-built object.
	 */
	private static volatile AsmAdLoader _instance = null;
	/**
	 * Static but set by the constructor; ExecuteRequest reads it to record failed calls against
	 * the server status.
	 */
	private static MiServerStatusManager _ServerStatusManager;
	private MiConnectivityReceiver _connectivityReceiver;
	private static MiApplicationLevelData _MiApplicationLevelData;
	/**
	 * Static but set by the constructor; GetRequestString passes it on as the device data for the
	 * request.
	 */
	private static PhoneData _PhoneData;
	
    private AsmAdLoader(MiServerStatusManager serverStatusManager, 
    		int currentTimouts, MiApplicationLevelData miApplicationLevelData,
    		PhoneData phoneData)
    {
    	_MiApplicationLevelData = miApplicationLevelData;
    	_PhoneData = phoneData;
    	_ServerStatusManager = serverStatusManager;
    	_connectivityReceiver = new MiConnectivityReceiver();
    	// The connectivity receiver is registered only when an application context already exists;
    	// otherwise it is created but never receives broadcasts.
    	if(miApplicationLevelData.GetApplicationContext() != null)
    	{
    		miApplicationLevelData.GetApplicationContext().registerReceiver(_connectivityReceiver, new IntentFilter(
    			    android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    	}
    }
    
	public static AsmAdLoader getInstance() {
	    if (_instance == null) {
	      synchronized (AsmAdLoader.class) {
	        if (_instance == null) {
	          _instance = new AsmAdLoader(MiServerStatusManager.getInstance(), 0,
	        		  MiApplicationLevelData.getInstance(),
	        		  PhoneData.getInstance());
	        }
	      }
	    }
	    return _instance;
	}

	

	/**
	 * Returns null without any network call when Utility reports no connection or the status
	 * manager does not report UP; a failed parse also gives null. In either case AdLoader falls
	 * back to its local cache. res is filled in only when the reply parses as an error document.
	 */
	public AdContent GetAdContent(AdViewParams adViewParams, AdResponse res)
	{
		AdContent responseAdContent = null;
		
		if(Utility.IsInternetConnected() && _ServerStatusManager.GetServerStatus() == MiServerStatusManager.ServerStatus.UP)
	    {
		      String requestString = GetRequestString(adViewParams);
		      URL apiUrl = GetAsmApiURL(adViewParams);
		      
		      // Both timeouts are held as long values and narrowed to int for the HTTP client
		      // parameters.
		      String responseContent = ExecuteRequest(requestString, apiUrl, (int)_MiApplicationLevelData.GetAsmConnectionTimeOutInMilliSec(),
		    		  								(int)_MiApplicationLevelData.GetAsmSocketTimeOutInMilliSec());
		      
		      responseAdContent = GetAdContentFromResponse(adViewParams, responseContent,res);
	    }
		
		return responseAdContent;
		
	}
	
	/**
	 * Reads the first Ad element under the root. RequestId is taken from the document's first
	 * child and AdRequestId from the first child of its first child's first child, so both lookups
	 * depend on exact nesting and position. Any exception here, including a missing node or
	 * attribute, makes the method return null.
	 */
	public static AdContent GetAdContentFromResponse(AdViewParams adViewParams, String responseContent,AdResponse res)
	{
		AdContent resultAdContent = new AdContent();
		
		try
    	{
    		Document responseDoc = Utility.LoadXMLFromString(responseContent);
  		    Element rootElement = responseDoc.getDocumentElement();

  		    Node adInResponse = rootElement.getElementsByTagName("Ad").item(0);
  		    // The receive time is stamped before any field is read, so it records when parsing
  		    // started.
  		    resultAdContent.RecievedTimeInMilliSec = Utility.GetCurrentTimeMillis();
   		    resultAdContent.setRequestId(responseDoc.getChildNodes().item(0).getAttributes().
    		   	                                  getNamedItem("RequestId").getNodeValue());
  		    resultAdContent.setAdRequestId(responseDoc.getChildNodes().item(0).getChildNodes().item(0).
		   			                                       getChildNodes().item(0).getAttributes().getNamedItem("AdRequestId").getNodeValue());
  		    
  		  
  		    // Starts as false and becomes true only in the AdMob branch when a non-empty traffic
  		    // source key is present.
  		    resultAdContent.setAdMbToShow(false);

  		    Node UseLocalProviderNode = adInResponse.getAttributes().getNamedItem("UseLocalProvider");
    		// The comparison is case-insensitive because the value is upper-cased first, so
    		// "adMob" and "ADMOB" both choose this branch.
    		if((adInResponse != null) &&(UseLocalProviderNode != null) && 
    			UseLocalProviderNode.getNodeValue().toUpperCase().equals("ADMOB"))
    		{
    			Node LocalProviderTrafficSourceKeyNode = adInResponse.getAttributes().getNamedItem("LocalProviderTrafficSourceKey");
    			// With an empty or missing key the flag stays false and ClickUrl and HtmlDisplay
    			// are never set, so the content is returned without them.
    			if(LocalProviderTrafficSourceKeyNode != null && !LocalProviderTrafficSourceKeyNode.getNodeValue().equals(""))
    			{
    				// Writes a static shared by every load, so the most recently parsed AdMob
    				// reply decides the key for all views.
    				MiConstants.LocalProviderTrafficSourceKey = LocalProviderTrafficSourceKeyNode.getNodeValue();
    				resultAdContent.setAdMbToShow(true);
    			}
    		}
    		else
    		{
      		    // getNamedItem returns null for a missing attribute, so a reply without ClickUrl
      		    // or HtmlDisplay throws here and the whole result becomes null.
      		    String clickUrl = adInResponse.getAttributes().getNamedItem("ClickUrl").getNodeValue();
      		    resultAdContent.setClickUrl(clickUrl);
      		  
      		    resultAdContent.HtmlDisplay = adInResponse.getAttributes().getNamedItem("HtmlDisplay").getNodeValue();
  
    		}
  		    
	 }
	 catch(Exception ex)
	 {
		    	// On failure the same text is parsed again as an error reply: attributes at
		    	// positions 0 and 1 of the root's first child become the error code and
		    	// description. If that also fails, it is only logged and res keeps its previous
		    	// values.
		    	try
		    	{
		    		Document responseDoc = Utility.LoadXMLFromString(responseContent);
		    		
		    		res.setErrorCode(Integer.parseInt
		        		(responseDoc.getDocumentElement().getChildNodes().item(0).getAttributes().item(0).getNodeValue()));
		    		
		    		res.setErrorDescription
		        		(responseDoc.getDocumentElement().getChildNodes().item(0).getAttributes().item(1).getNodeValue());
		    		}
		    	catch (Exception ex1)
		    	{
		    		Log.i("parse error", "cant parse error code");
		    	}

       	MiLog.getInstance().PrintException("getAdContentFromResponse method", ex.getMessage());

	    resultAdContent = null;
	    }
		
		return resultAdContent;
	}
	

	/**
	 * Sends the body as text/xml with an ISO-8859-1 charset. Every exception raised while
	 * executing, not only the two timeout types, is reported to the status manager as a timeout.
	 * Returns the body text on success and an empty string otherwise.
	 */
	public static String ExecuteRequest(String requestString, URL apiUrl, int connectionTimeout, int socketTimeout)
	{
	    String resultContent = "";
	    
	    try {
	    	
    		HttpPost post = new HttpPost(apiUrl.toString());
    		post.setEntity(new StringEntity(requestString));
    		post.setHeader("Content-type", "text/xml; charset=ISO-8859-1");
    		// A new client is created per call and shut down in the finally block, so its
    		// connections are released after both success and failure.
    		DefaultHttpClient httpclient = new DefaultHttpClient();
    		
    		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),connectionTimeout);
    		HttpConnectionParams.setSoTimeout(httpclient.getParams(),socketTimeout);
    		  		
	        try {
	            HttpResponse result = httpclient.execute(post);
	            InputStream is = result.getEntity().getContent();

	            resultContent = Utility.InputStreamToString(is);
	   
	        } catch (SocketTimeoutException socketEx) {
	        	_ServerStatusManager.UpdateServerStatusParamsForTimeOut();
	        	MiLog.getInstance().PrintException("SocketTimeoutException", socketEx.getMessage());
	        	
	        } catch(ConnectTimeoutException connEx){
	        	_ServerStatusManager.UpdateServerStatusParamsForTimeOut();
	        	MiLog.getInstance().PrintException("ConnectTimeoutException", connEx.getMessage());
	        	
	        } catch (Exception e) {
    	
	        	_ServerStatusManager.UpdateServerStatusParamsForTimeOut();
	        	MiLog.getInstance().PrintException("", e.getMessage());
	        } finally {
	            // close the connection
	            httpclient.getConnectionManager().shutdown();
	        }
        
	    
	    }catch(Exception ex) {
	    	// Catches failures that happen before the client runs, such as a null apiUrl from
	    	// GetAsmApiURL; these are logged but not counted against the server status.
	    	MiLog.getInstance().PrintException("", ex.getMessage());
	    }
	    Log.v("##### RESULT CONTENT #####: ", String.valueOf(resultContent));
		return resultContent;	   
	}
	

	// the "ad_url" meta-data entry overrides the default ad server URL
	private static String getAdUrl() {
		// Default URL template; the {0} placeholder receives the app key in GetAsmApiURL.
		String retVal = "https://ad.adnetwork.example/pub_ad?version=1.0&sourceKey={0}";
		
		try {

			// A missing metaData bundle or any other exception is swallowed, and the default
			// template is kept.
			ApplicationInfo ai = MiApplicationLevelData.getInstance()
					.GetAppInfo();

			String adUrl = ai.metaData.getString("ad_url");

			if (!TextUtils.isEmpty(adUrl)) {

				retVal = adUrl;
			}
		} catch (Exception e) {
		}

		return retVal;
	}
		
	
	/**
	 * MessageFormat puts the app key into {0}, so an overriding ad_url without {0} sends no key.
	 * Returns null when the formatted text is not a valid URL.
	 */
	public static URL GetAsmApiURL(AdViewParams adViewParams)
	{
		URL apiUrl = null;
		
		try
		{
			String sourceKey = adViewParams.MiGetAppKey();
			String asmApiUrl = MessageFormat.format(getAdUrl(), sourceKey);

			apiUrl = new URL(asmApiUrl);
		}
	    catch (MalformedURLException e)
	    {
	    	MiLog.getInstance().PrintException("GetAsmApiURL", e.getMessage());
	      
	    }
		
		return apiUrl;
	}
	
	
	
	public static String GetRequestString(AdViewParams adViewParams)
	{
	    
		String appParams = GetAppParamsString();
		// A fresh GUID is generated per call, so every ad request carries a distinct RequestId.
		String RequestId = Utility.GetNewGuid();
		String SessionId = MiApplicationLevelData.getInstance().GetSessionID();
		String SDKVersion = MiApplicationLevelData.getInstance().GetSdkVersion();
		
		return GetPopulatedRequestString(adViewParams, _PhoneData, RequestId, SessionId, appParams, SDKVersion);
		 
	}
	
	/**
	 * The arguments are positional: the nth argument fills {n} of the template, from {0} to {37},
	 * so adding or removing one shifts every later field. Width and height are turned into strings
	 * first, because MessageFormat would otherwise apply locale number formatting, for example
	 * writing 1200 as "1,200".
	 */
	public static String GetPopulatedRequestString(AdViewParams adViewParams, PhoneData phoneData, 
			String RequestId, String SessionId, String appParams, String SDKVersion)
	{
		String adWidth = String.valueOf(adViewParams.MiGetWidth());
		String adHeight = String.valueOf(adViewParams.MiGetHeight());
		
		String localProvider="";
		if(Utility.hasAdMob())
		{
			// Produces a whole attribute fragment, or an empty string when AdMob is absent, so the
			// template can drop the attribute entirely.
			localProvider = "LocalProvider=\"adMob\"";
			
		}
		
		return MessageFormat.format(
					 MiConstants.ASM_XmlRequestString,
					 RequestId,
					 "", //Ipv6
					 "", //MID: Get MID from shared preferences
					 adViewParams.MiGetId(), //PublisherInfo (AppSection = AdView ID)
					 "", //launch minute
					 phoneData.AndroidID,
					 phoneData.UserAgentString,
					 "", //Height
					 phoneData.MCC,
					 phoneData.MNC,
					 "1", //PlatformId(Always 1 for Android)
					 adViewParams.MiGetType(),
					 "", //UserMatchId
					 "", //UserMatchId Status
					 "", //Proxy
					 SessionId,
					 "MISDK", //SDKName
					 adWidth,
					 adHeight,
					 adViewParams.MiGetSizing(),
					 appParams,
					 SDKVersion,
					 phoneData.NetworkType, //NetworkType
					 phoneData.OsReleaseVersion, //DeviceSoftwareVersion
					 phoneData.Manufacture,
					 phoneData.PhoneModel,
					 phoneData.SimCountryIso , //Country Code ISO3
					 phoneData.LocaleISO3Country,
					 phoneData.LocaleISO3Language,
					 phoneData.Latitude,
					 phoneData.Longitude,
					 "", //ProviderKey
					 "", //PriorStrategy
					 "XML", //ResponseType
					 "HTML", //AdTypeFormat
					 phoneData.LocationSource,
					 localProvider, //LocalProvider
					 "3.7.4");
					 
	}
	
	//#region ASSEMBLE APP PARAMS
	
	public static String GetAppParamsString()
	{
	    // Formats one fragment per application parameter and joins them. Hashtable enumeration
	    // order is unspecified, so fragment order can vary between runs. An empty table gives an
	    // empty string.
	    StringBuilder sb = new StringBuilder();
	    final Enumeration<String> e = MiApplicationLevelData.getInstance().GetAppParamsHashtable().keys(); 	
		
		while(e.hasMoreElements())
		{
			final String key = e.nextElement();
			final String value = MiApplicationLevelData.getInstance().GetAppParamsHashtable().get(key);
			sb.append(MessageFormat.format(MiConstants.ASM_XmlRequestAppParamsString, key, value));
		}
	    return sb.toString();
	}
	
	//#endregion
	
}
