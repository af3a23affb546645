/*
 * Fetches SDK configuration from the configuration server on a background pool and passes the
 * parsed values to a caller's Handler as a Bundle. ProcessAsyncRequestToConfigurationServer runs
 * GetRequestString, GetConfigurationServerURL, ExecuteRequest and ProcessResponse in that order on
 * a worker thread. The static _MiApplicationLevelData and _PhoneData fields are set only by the
 * private constructor, so getInstance must run before the static request methods are used. Unlike
 * the ad loader, failures here are logged only and never change the server status.
 */
package com.lansavia.loader;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lansavia.app.level.MiApplicationLevelData;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class ConfigurationLoader is responsible to all communications with the Configuration Server
 *
 */

public class ConfigurationLoader
{
	/**
	 * Lazily created singleton; volatile so that the double-checked locking in getInstance
	 * publishes a fully built instance.
	 */
	private static volatile ConfigurationLoader _instance = null;
	private ExecutorService _ConfigExecService;
	private MiServerStatusManager _ServerStatusManager;
	private static MiApplicationLevelData _MiApplicationLevelData;
	private static PhoneData _PhoneData;
	
    private ConfigurationLoader(MiServerStatusManager serverStatusManager
    		, int currentTimouts, MiApplicationLevelData miApplicationLevelData,
    		PhoneData phoneData)
    {
    	_MiApplicationLevelData = miApplicationLevelData;
    	_PhoneData = phoneData;
    	_ServerStatusManager = serverStatusManager;
    	// Fixed-size pool; when all threads are busy, extra configuration requests wait in its
    	// queue.
    	_ConfigExecService = Executors.newFixedThreadPool(MiConstants.Configuration_Server_ThreadPoolSize);
    	
    }
    
	public static ConfigurationLoader getInstance() {
	    if (_instance == null) {
	      synchronized (ConfigurationLoader.class) {
	        if (_instance == null) {
	          _instance = new ConfigurationLoader(MiServerStatusManager.getInstance(), 0,
	        		  MiApplicationLevelData.getInstance(),
	        		  PhoneData.getInstance());
	        }
	      }
	    }
	    return _instance;
	}

	/**
	 * Returns at once; the parsed Bundle reaches the caller only through the Handler, on that
	 * Handler's own thread.
	 */
	public void ProcessAsyncRequestToConfigurationServer(final Handler handler)
	{
		
		_ConfigExecService.execute(new Runnable() { public void run() 
		{
		      String requestString = GetRequestString();
		      URL configurationServerURL = GetConfigurationServerURL();
		      
		      String responseContent = ExecuteRequest(requestString, configurationServerURL);
		      // The Bundle returned by ProcessResponse is discarded here; the message sent to the
		      // handler carries the result.
		      ProcessResponse(responseContent, handler);
		}});
			
	}
	
	/**
	 * Puts ConfigSignature into "Mi_Sdk_Configuration_TimeStamp", then maps each configParams
	 * child's Key and Value to one of five bundle keys and ignores unknown keys. A message is sent
	 * only if parsing reaches the end; after an exception nothing is sent, and the bundle returned
	 * may be partly filled.
	 */
	public static Bundle ProcessResponse(String responseContent, Handler handler)
	{
		Bundle bundle = null;
		long timeSamp;
		
		try{
		    bundle = new Bundle();
		    //Parse XML
    		Document responseDoc = Utility.LoadXMLFromString(responseContent);
    		// get the root Element
    		Element responseElement = responseDoc.getDocumentElement();
    		
    		// get the <configResponse> Node and read its ConfigSignature attribute
    		Node responseConfigSignatureNode = responseElement.getElementsByTagName("configResponse").item(0);
    		
    		//timeSamp
    		if(responseConfigSignatureNode != null)
    		{
    			NamedNodeMap allresponseConfig = responseConfigSignatureNode.getAttributes();
	  		    if(allresponseConfig != null)
	  		    {
		  		    Node configSignatureAttribute = allresponseConfig.getNamedItem("ConfigSignature");

	  		    	// A missing ConfigSignature attribute or a non-numeric value throws here,
	  		    	// which stops the whole parse, so no message is sent.
	  		    	timeSamp = Long.parseLong(configSignatureAttribute.getNodeValue());
					bundle.putLong("Mi_Sdk_Configuration_TimeStamp", timeSamp);
	  		    }
    		}
    		
  		    //Config Params
  		    Node configParamsNodeInResponse = responseElement.getElementsByTagName("configParams").item(0);
  		    
			long key_value;
  		    if(configParamsNodeInResponse != null)
  		    {
  		  	    NodeList allParamsNodeList = configParamsNodeInResponse.getChildNodes();

  		  	    for(int i=0; i<allParamsNodeList.getLength(); i++){
  		  	    	// Skips the whitespace text nodes between param elements, which have no
  		  	    	// attributes to read.
  		  	    	if(allParamsNodeList.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
  		  		    NamedNodeMap allAttributes = allParamsNodeList.item(i).getAttributes();
	  		  		String key = allAttributes.getNamedItem("Key").getNodeValue();
	  		  		// Reset for each param so that a non-numeric Value such as "abc" is stored as
	  		  		// 0 instead of keeping the previous param's number.
	  		  		key_value=0;	  		  		 
	  		  		try{
	  		  		 key_value  = Long.parseLong(allAttributes.getNamedItem("Value").getNodeValue());
	  				}catch (NumberFormatException nfe){
	  				   System.out.println("");
	  				}

	  		  		// Keys match exactly and case-sensitively, and values are stored unchanged;
	  		  		// adRefreshInterval, for example, goes into a key named in seconds.
	  		  		if(key.equals("maxRetriesBeforeServerStatusDown")){
	  		  			bundle.putLong("Configuration_MaxRetriesBeforeServerStatusDown", key_value);
	 		  		
	  		  		}
	  		  		else if(key.equals("serverDownRecoveryTimeoutInSec")){
	  		  			bundle.putLong("Configuration_ServerDownRecoveryTimeoutInSec", key_value);
	  		  		
	  		  		} 
	  		  		else if(key.equals("asmTimeoutInMillisec")){
	  		  			bundle.putLong("Configuration_AsmTimeoutInMilliSec", key_value);
	  		  		
	  		  		}
	  		  		else if(key.equals("adRefreshInterval")){
	  		  			bundle.putLong("Configuration_AdViewRefreshIntervalInSec", key_value);
	  		  		}  
	  		  		else if(key.equals("appCacheExpirationTimeInMin")){
	  		  			bundle.putLong("Configuration_AppCacheExpirationTimeInMin", key_value);
	  		  		}
  		  	    }//end for
  		    }
  		    
  		    // Only obj is set, so what keeps its default of 0; the receiver must identify the
  		    // result by the Bundle.
  		    Message msg = new Message();
  		    msg.obj = bundle;
  		    handler.sendMessage(msg);
    		
	    }
		catch(Exception ex)
    	{
   	        MiLog.getInstance().PrintException("getAdContentFromResponse method", ex.getMessage());
        }
		finally
		{
			// Returning from finally returns the bundle even after a failure; it is null only if
			// creating the Bundle itself failed.
			return bundle;
		}
	}
	
	
	
	/**
	 * Uses the ad server connection and socket timeouts from the application data. Any failure is
	 * only logged, and the method returns an empty string.
	 */
	public static String ExecuteRequest(String requestString, URL configurationServerURL)
	{
	    String resultContent = "";
	    
	    try {
    		HttpPost post = new HttpPost(configurationServerURL.toString());
    		post.setEntity(new StringEntity(requestString));
    		post.setHeader("Content-type", "text/xml; charset=ISO-8859-1");
    		DefaultHttpClient httpclient = new DefaultHttpClient();
    		
    		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),(int)_MiApplicationLevelData.GetAsmConnectionTimeOutInMilliSec());
    		HttpConnectionParams.setSoTimeout(httpclient.getParams(),(int)_MiApplicationLevelData.GetAsmSocketTimeOutInMilliSec());
	        
    		try {
	            HttpResponse result = httpclient.execute(post);
	            InputStream is = result.getEntity().getContent();
	            resultContent = Utility.InputStreamToString(is);
	   
	        } catch (SocketTimeoutException socketEx) {
	        	MiLog.getInstance().PrintException("SocketTimeoutException", socketEx.getMessage());
	        	
	        } catch(ConnectTimeoutException connEx){
	        	MiLog.getInstance().PrintException("ConnectTimeoutException", connEx.getMessage());
	        	
	        } catch (Exception e) {   	
	        	MiLog.getInstance().PrintException("", e.getMessage());
	        } finally {
	            // Releases the client's connections whether or not the request succeeded.
	            httpclient.getConnectionManager().shutdown();
	        }
	    
	    }catch(Exception ex) {
	    	MiLog.getInstance().PrintException("", ex.getMessage());

	    }
	    
	   finally
		{    
		   return resultContent;
		}
	}

	
	// the "configuration_url" meta-data entry overrides the default configuration server URL
	public static String getConfigUrl() {
		// Default URL template; {0} receives the app key in GetConfigurationServerURL.
		String retVal = "https://sdk.adnetwork.example/config?format=xml&version=1.0&sourceKey={0}";
		
		try {

			ApplicationInfo ai = MiApplicationLevelData.getInstance()
					.GetAppInfo();

			// A missing metaData bundle or any other exception keeps the default template.
			String configUrl = ai.metaData.getString("configuration_url");

			if (!TextUtils.isEmpty(configUrl)) {

				retVal = configUrl;
			}
		} catch (Exception e) {
		}

		return retVal;
	}

	
	public static URL GetConfigurationServerURL()
	{
		URL apiUrl = null;
		
		try
		{
			// The app key comes from a static accessor here, not from per-view parameters as in
			// the ad loader.
			String sourceKey = MiApplicationLevelData.GetAppKey();
			String configurationServerUrl = MessageFormat.format(getConfigUrl(), sourceKey);

			// Returns null when the formatted text is not a valid URL, and ExecuteRequest then
			// fails inside its outer catch.
			apiUrl = new URL(configurationServerUrl);
		}
	    catch (MalformedURLException e)
	    {
	    	MiLog.getInstance().PrintException("GetConfigurationServerURL", e.getMessage());
	      
	    }
		
		return apiUrl;
	}
	
	public static String GetRequestString()
	{
	  	String RequestId = Utility.GetNewGuid();
		String SourceSubId = MiApplicationLevelData.getInstance().GetSourceSubId();
		// The SDK version is a fixed string here, whereas the ad request reads it from the
		// application data.
		String SDKVersion = "3.7.4";
		
		return GetPopulatedRequestString(_PhoneData, RequestId, SourceSubId, SDKVersion);
		
	}
	
	public static String GetPopulatedRequestString(PhoneData phoneData, 
			String RequestId, String SourceSubId, String SDKVersion)
	{
		
		// Arguments are positional: the nth one fills {n} of the template, from {0} to {11}, so
		// their order must match the template's placeholders.
		return MessageFormat.format(
				 MiConstants.Congiguration_XmlRequestString,
				 RequestId,
				 "", //Ipv6
				 "", //MID: Get MID from shared preferences
				 SourceSubId,
				 "", //launch minute
				 phoneData.AndroidID,
				 phoneData.UserAgentString,
				 phoneData.MCC,
				 phoneData.MNC,
				 Utility.GetConfigurationSignature(),
				 "MISDK", //SDKName
				 SDKVersion);
	  				 
					
	}
}
