/*
 * Central store of fixed values for the ad SDK: server URL templates, permission names, ad view
 * and configuration defaults with lookup names, exception and log texts, and XML and HTML
 * templates with indexed placeholders. Several strings, such as the event URL prefixes, request
 * templates and HTML pieces, are not final and can be reassigned at run time.
 */
package com.lansavia.app.level;

public class MiConstants 
{	
	//--------------------- Developer Behavior ----------------------------
	
	public static final boolean Mi_Sdk_Is_MI_Test_Mode = false;
	
	//--------------------- BI URLs  ----------------------------
	
	public static final String URL_AsmApiUrlTemplate = "http://ad.sampleads.example/pub_ad?version=1.0&sourceKey={0}";
    /**
     * Both server templates carry a {0} placeholder in the sourceKey query parameter, filled in
     * MessageFormat style; the response format and version are fixed in the query.
     */
    public static final String Configuration_Server_Url_Template = "http://sdk.sampleads.example/config?format=xml&version=1.0&sourceKey={0}";
    /**
     * Unlike the templates above, these two prefixes are not final and end with '=', so an id is
     * appended directly with no placeholder.
     */
    public static String URL_ExternalEventImpression = "http://es.sampleads.example/pub_ami?mi_iid=";
    public static String URL_ExternalEventClick = "http://es.sampleads.example/pub_amc?mi_adReqId=";
    
	//--------------------- BI XML Schemas --------------------------
    
    public static final String XMLNS_Android = "http://schemas.android.com/apk/res/android";
    public static final String XMLNS_Massive = "http://schemas.android.com/apk/lib/com.lansavia.ad";
    
	//--------------------- Android Manifest User Permissions  ----------------------------
    
    public static final String Manifest_User_Permission_INTERNET = "android.permission.INTERNET";
    /**
     * Full manifest permission names; each pairs with the SecurityException message of the same
     * suffix below.
     */
    public static final String Manifest_User_Permission_ACCESS_NETWORK_STATE = "android.permission.ACCESS_NETWORK_STATE";
    
	    
    //--------------------- BI Exception Messages --------------------------
    
    public static final String SecurityException_Message_INTERNET = "INTERNET permission should be defined in AndroidManifest.xml";
    public static final String SecurityException_Message_ACCESS_NETWORK_STATE = "ACCESS_NETWORK_STATE permission should be defined in AndroidManifest.xml";	

    //--------------------- AdView XML Attributes --------------------------
    
    public static final int Default_RefreshIntervalInSec = 0; // That means NO auto refreshing!
    /**
     * Defaults for unset ad view attributes: a view loads on creation and sizes dynamically.
     */
    public static final boolean Default_LoadOnCreate = true;
    public static final MiEnums.MiAdViewSizing Default_Sizing = MiEnums.MiAdViewSizing.Dynamic;
    
    //--------------------- AdView Properties --------------------------
    
    public static final long Configuration_AdViewRefreshIntervalInSec = 30; // In Sec
    
    //--------------------- Configuration Properties --------------------------
    
    public static final long Configuration_MaxRetriesBeforeServerStatusDown = 2;
    public static final long Configuration_ServerDownRecoveryTimeoutInSec = 30; // In Sec    
   
    //---------------------- Timeouts --------------------------------------
    
    public static final long Configuration_AsmTimeoutInMilliSec = 9000; // In millis
    /**
     * Given in minutes, while CONFIG_MiAdContentLocalCacheExpirationInSec further down is in
     * seconds; both cover the same span.
     */
    public static final long Configuration_AppCacheExpirationTimeInMin = 10080; // 10080 minutes (7 days). In min
    
    //---------------------------- Property Names -------------------------------

    public static final String Configuration_MaxRetriesBeforeServerStatusDown_Name = "Configuration_MaxRetriesBeforeServerStatusDown"; 
    /**
     * Like the line above, each name here through the cache-expiry one spells the identifier of
     * its default constant, e.g. "Configuration_AsmTimeoutInMilliSec" for the 9000 ms timeout.
     */
    public static final String Configuration_ServerDownRecoveryTimeoutInSec_Name = "Configuration_ServerDownRecoveryTimeoutInSec"; 	    
    public static final String Configuration_AdViewRefreshIntervalInSec_Name = "Configuration_AdViewRefreshIntervalInSec";
    public static final String Configuration_AsmTimeoutInMilliSec_Name = "Configuration_AsmTimeoutInMilliSec"; 
    public static final String Configuration_AppCacheExpirationTimeInMin_Name = "Configuration_AppCacheExpirationTimeInMin"; 
    public static final String Configuration_AdmobKey_Name = "Configuration_AdmobKey"; 
    public static final String AdContent_Local_Cache_HtmlDisplay = "htmlDisplay";
    public static final String AdContent_Local_Cache_TimeStamp = "timeStamp";
   
    //---------------------------- Exceptions -------------------------------
    
    public static final String RunTimeException_Message_Sizing = "Sizing value is incorrect";
    public static final String RunTimeException_Message_MiAdViewTypeInvalidValue = "Invalid value for 'type' of Sample Ads AdView";
    public static final String RunTimeException_Message_MiAdViewRefreshIntervalInSecInvalidValue = "Invalid value for 'refreshIntervalInSec' of Sample Ads AdView";
    public static final String RunTimeException_Message_MiAppKeyNull = "You should define a 'appKey' attribute for Sample Ads AdView";
    public static final String RunTimeException_Message_MiAdViewTypeNull = "You should define a 'type' attribute for Sample Ads AdView";
    public static final String RunTimeException_Message_MiAdViewTypeNullFromCode = "'type' value cannot be null for Sample Ads AdView";
    public static final String RunTimeException_Message_MiAdViewSizingNullFromCode = "'sizing' value cannot be null for Sample Ads AdView";
    public static final String RunTimeException_Message_RefreshIntervalInSecRange = "The minimun value allowed for 'refreshIntervalInSec' is 10 seconds or 0 for no refreshing";
    public static final String RunTimeException_Message_MiAdViewManuallyLoad = "You cannot use the manually loading method ( LoadAdContent() ) if 'loadOnCreate' parameter is set to 'true'";
    public static final String RunTimeException_Message_MiAdWidthAndAdHeightMissing = "You should supply the adWidth and adHeight parameters, if you set the 'sizing' parameter to 'Fix'";
    /**
     * AdViewParams.MiSetWidthHeight throws with this text when either value is below zero.
     */
    public static final String RunTimeException_Message_MiAdWidthAndAdHeightValue = "adWidth and adHeight values should be a positive number";
    public static final String RunTimeException_Message_MiAdViewIdNull = "You should define a 'id' attribute for Sample Ads AdView";
    public static final String RunTimeException_Message_MiAdWidthOrAdHeightInvalidValue = "Invalid value for 'adWidth' or 'adHeight' of Sample Ads AdView";
       

    //----------------------------- Local Provider Key ----------------------------------
    
    public static String LocalProviderTrafficSourceKey = "";
    /**
     * Holds a complete name="value" attribute with escaped quotes, not a bare value.
     */
    public static final String SetAdMob = "LocalProvider=\"adMob\"";

    //---------------------------- ASM Requset Data -------------------------------
    
    public static final String NetworkType_WIFI = "Wifi";
    public static final String NetworkType_Cellular = "Mobile";
    
    /**
     * Each label equals the name of the matching MiEnums.MiLocationCoordinationsSource constant,
     * so an enum's name() yields the same text.
     */
    public static final String LocationSource_GPS = "GPS";
    public static final String LocationSource_Cellular = "Cellular";
    public static final String LocationSource_Wifi = "Wifi";
    public static final String LocationSource_Other = "Other";
    
    
    
    /**
     * Each value is named after the request-template attribute it matches: ContentWrapType,
     * ResponseType and ClientType.
     */
    public static final String REQUEST_ContentWrapType_HTML = "HTML";
    public static final String REQUEST_ResponseType_XML = "XML";
    public static final String REQUEST_Client_Type = "MISDK";   
    
    //---------------------------- Miscs -------------------------------
    
    public static final String Ad_Type_Image = "image";
    /**
     * Ad_Type_Image and this one are lower-case forms of the MiAdViewType names Image and Text;
     * video and richmedia have no enum constant.
     */
    public static final String Ad_Type_Text = "text";
    public static final String Ad_Type_Video = "video";
    public static final String Ad_Type_RichMedia = "richmedia";
    public static final String Ad_Mode_Test = "test";
    public static final String Ad_Mode_Prod = "prod";
    /**
     * Lower-case forms of MiAdViewSizing.Fixed and Dynamic, so comparing with an enum name needs a
     * case-insensitive match.
     */
    public static final String Ad_Sizing_Fixed = "fixed";
    public static final String Ad_Sizing_Dynamic = "dynamic";
    /**
     * MiLog prefixes its output with these; MiSecurityException also starts its message with the
     * exception prefix.
     */
    public static final String TAG_LogPrefix_Info = "Sample Ads SDK - Info:";
    public static final String TAG_LogPrefix_Exception = "Sample Ads SDK - Exception:";
    public static final String TAG_LogTimer = "Sample Ads Timer OnTick called: ";
    public static final String Sdk_Version = "3.7.4";
    public static final String EmptyString = "";
    public static final int ASM_ThreadPoolSize = 3;
    public static final int Configuration_Server_ThreadPoolSize = 3; 
    public static final String Configuration_Signature_Name = "Mi_Sdk_Configuration_TimeStamp";
    public static final String Configuration_Cache_Name = "MiSdkConfigurationCache";
    public static final String AdContent_Local_Cache_Name = "MiSdkAdContentLocalCache";
    /**
     * 604800 seconds is 7 × 24 × 3600, the same span as 10080 minutes (10080 × 60).
     */
    public static final long CONFIG_MiAdContentLocalCacheExpirationInSec = 604800; 
    /**
     * Placeholders are numbered 0 to 37, but 21, 31 and 32 never appear, so arguments at those
     * positions would not reach the output. Unquoted slots such as {1}, {2}, {4}, {12}, {13}, {14}
     * and {36} take whole attribute text, while quoted ones take only a value.
     */
    public static String ASM_XmlRequestString = "<AdRequest RequestId=\"{0}\"  SdkVersion=\"{37}\" ResponseType=\"{33}\" {14} SessionId=\"{15}\" ClientType=\"{16}\"  {36}  ><Customer {1} {2} SourceSubId=\"{3}\" {4}/><User UserId=\"{5}\" IsUserIdPersistent=\"true\"  UA=\"{6}\" OS=\"Android\" OSVersion=\"{23}\" Manufacturer=\"{24}\" Device=\"{25}\" ConnectionType=\"{22}\" IP=\"{7}\" Latitude=\"{29}\" Longitude=\"{30}\" LocationSource=\"{35}\" MCC=\"{8}\" MNC=\"{9}\" CountryCode=\"{26}\" LocaleCountryCode=\"{27}\" LocaleIso3Language=\"{28}\"/><Ads><ad Id=\"{10}\" Type=\"{11}\" ContentWrapType=\"{34}\" {12} {13} Width=\"{17}\" Height=\"{18}\" Sizing=\"{19}\"/></Ads><App>{20}</App></AdRequest>";
    /**
     * Same request as above except that SdkVersion takes {21} and sits at the end of the root tag;
     * here 31, 32 and 37 are absent.
     */
    public static String ASM_XmlRequestString_temp = "<AdRequest RequestId=\"{0}\"  ResponseType=\"{33}\" {14} SessionId=\"{15}\" ClientType=\"{16}\"  {36}  SdkVersion=\"{21}\"><Customer {1} {2} SourceSubId=\"{3}\" {4}/><User UserId=\"{5}\" IsUserIdPersistent=\"true\"  UA=\"{6}\" OS=\"Android\" OSVersion=\"{23}\" Manufacturer=\"{24}\" Device=\"{25}\" ConnectionType=\"{22}\" IP=\"{7}\" Latitude=\"{29}\" Longitude=\"{30}\" LocationSource=\"{35}\" MCC=\"{8}\" MNC=\"{9}\" CountryCode=\"{26}\" LocaleCountryCode=\"{27}\" LocaleIso3Language=\"{28}\"/><Ads><ad Id=\"{10}\" Type=\"{11}\" ContentWrapType=\"{34}\" {12} {13} Width=\"{17}\" Height=\"{18}\" Sizing=\"{19}\"/></Ads><App>{20}</App></AdRequest>";
    public static String ASM_XmlRequestAppParamsString = "<param Key=\"{0}\" Value=\"{1}\" />";
    /**
     * Placeholders 0 to 11 are all used; {1}, {2} and {4} sit unquoted and take whole attributes.
     */
    public static String Congiguration_XmlRequestString = "<configRequest RequestId=\"{0}\" ClientType=\"{10}\" SdkVersion=\"{11}\"><Customer {1} {2} SourceSubId=\"{3}\" {4}/><User UserId=\"{5}\" UA=\"{6}\" MCC=\"{7}\" MNC=\"{8}\" ConfigSignature=\"{9}\"/></configRequest >";    
    
    //---------------------------- M.I AdView Internal HTML Representation -------------------------------
    
    public static String Mi_AdView_Base_Html = "<html><body align=\"center\">{0}</body></html>";
    /**
     * {0} is the link target and {1} its visible text; the result is markup that can fill the {0}
     * of the base page above.
     */
    public static String Mi_AdView_Text_Html = "<a href=\"{0}\">{1}</a>";
    public static String Mi_AdView_Html_MimeType = "text/html";
    public static String Mi_AdView_Html_Encoding = "utf-8";
    
    /**
     * MiAdController's timer Handler compares msg.obj with these using equals; any other string is
     * ignored.
     */
    public static final String Timer_Start = "start";
    public static final String Timer_Stop = "stop";
}
