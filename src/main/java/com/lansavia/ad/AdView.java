/*
 * Shows one ad inside a LinearLayout, either as HTML in a WebView or as a Google ads banner, and
 * each AdContent chooses which. Settings come from XML attributes or from the programmatic
 * constructor and are validated up front. They are bundled lazily into an AdViewParams that every
 * setter resets to null so it gets rebuilt. Loading goes through the MiAdController registered
 * under this view's id: on window focus (when loadOnCreate is set) or on LoadAdContent, the params
 * are handed over and content is requested. Results arrive as Messages on the Handler, which
 * records request ids, notifies the listener and calls SetContent.
 */
package com.lansavia.ad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Browser;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.lansavia.adcontroller.IAdViewer;
import com.lansavia.adcontroller.MiAdController;
import com.lansavia.app.level.MiApplicationLevelData;
import com.lansavia.app.level.MiConstants;
import com.lansavia.app.level.MiEnums;
import com.lansavia.app.level.MiLog;
import com.lansavia.app.level.MiRunTimeException;
import com.lansavia.app.level.PhoneData;
import com.lansavia.app.level.Utility;
import com.lansavia.listener.IMiAdViewListener;
import com.lansavia.loader.AsmAdLoader;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lansavia.android.sdk.AdContent;
import lansavia.android.sdk.AdControllersContainer;
import lansavia.android.sdk.AdResponse;

/**
 * SetContent is the IAdViewer method; within this class it is reached from the Handler's
 * AD_RESPONSE case.
 */
public class AdView extends LinearLayout implements IAdViewer
{
	private String _Id;
	private MiEnums.MiAdViewType _Type;
	private String _AppKey;
	/**
	 * 0 means no refresh; any other value must be at least 10, as validateRefreshIntervalValue
	 * enforces.
	 */
	private long _RefreshIntervalInSec;
	/**
	 * Boxed so that a missing XML attribute stays null until validateLoadOnCreate fills in the
	 * default; it is unboxed in onWindowFocusChanged and LoadAdContent.
	 */
	private Boolean _LoadOnCreate ;
	private MiEnums.MiAdViewSizing _Sizing;
	/**
	 * In Dynamic sizing these hold the device screen size from PhoneData rather than a chosen ad
	 * size.
	 */
	private int _AdWidth;
	private int _AdHeight;
	private Context _Context;
	/**
	 * Set by disableadControlRefresh and enableAdControlRefresh, alongside the refresh flag in
	 * _AdViewParams.
	 */
	private boolean _isRefresh=true;

	/**
	 * Round-tripped through onSaveInstanceState and onRestoreInstanceState under the key
	 * stateToSave.
	 */
	private int stateToSave;

	/**
	 * Assigned as the WebView's view id in the constructor.
	 */
	private static final int MIADVIEW=100;//Massive Impact AdView Id.
	private static final int GOOGLEADVIEW=200;//Google AdView Id.
	/**
	 * Last response built by a Google ad listener callback; each callback replaces it.
	 */
	private AdResponse _resp;

	/**
	 * Set true when the Google ad takes the user out of the app, and only if a listener is
	 * registered.
	 */
	protected boolean _addPressed;
	private com.google.ads.AdView _adView;
	/**
	 * Both request ids are captured by the Handler from the last AD_RESPONSE content and copied
	 * into every AdResponse sent from touch and Google ad callbacks.
	 */
	private String _adReqestId;
	private String _reqestId;

	private WebView _AdWebView; 
	/**
	 * Inner container that holds the WebView and, once created, the Google AdView; this view's
	 * only direct child.
	 */
	private LinearLayout massive_impact_ad_layout;
	/**
	 * Created on the constructing thread's looper and passed to the controller inside
	 * AdViewParams; handleMessage dispatches on msg.arg1 using MiAdController's AD_RESPONSE and
	 * ERROR_RESPONSE codes.
	 */
	private Handler _AdViewHandler;
	/**
	 * Replaced by a new two-thread pool for each tracking request and shut down right after
	 * submission; shutdown still lets the submitted task run.
	 */
	protected ExecutorService _ExecService;
	IMiAdViewListener _MiAdViewListener;
	/**
	 * Snapshot of the current settings, built lazily; setters null it so the next focus or
	 * LoadAdContent rebuilds it with current values.
	 */
	private AdViewParams _AdViewParams;
	/**
	 * True after an HTML ad's OnAdLoad; cleared when the window loses focus.
	 */
	protected boolean _hasLoad;

	/**
	 * XML inflation path: each attribute is read from the custom namespace and validated in turn,
	 * so a bad attribute throws MiRunTimeException out of inflation. With null attrs only the
	 * child views are built.
	 */
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		_Context = context;
		_addPressed=false;

		if (attrs != null)
		{
			// The entry name of the android:id resource, not its numeric value, becomes _Id, which
			// is the key for the controller lookup.
			int resourceId=attrs.getAttributeResourceValue(MiConstants.XMLNS_Android, "id", 0);

			_Id = (_Context.getResources().getResourceEntryName(resourceId));
			validateMiAdviewId();

			String type = attrs.getAttributeValue(MiConstants.XMLNS_Massive, "type");
			validateMiAdviewType(type);

			_AppKey = attrs.getAttributeValue(MiConstants.XMLNS_Massive, "appKey");
			validateAppKey();

			// Registers the context, app key and id with the shared application data; this runs
			// only after the key has been validated.
			MiApplicationLevelData.getInstance().SetApplicationContextAndInfo(_Context);
			MiApplicationLevelData.getInstance().SetExtreData(_AppKey, _Id);

			String refreshIntervalInSecString = attrs.getAttributeValue(MiConstants.XMLNS_Massive, "refreshIntervalInSec");
			validateRefreshIntervalInSec(refreshIntervalInSecString);

			String loadOnCreate = attrs.getAttributeValue(MiConstants.XMLNS_Massive, "loadOnCreate");
			// Only a present attribute is parsed; parseBoolean gives true only for "true" in any
			// case, so "yes" means false.
			_LoadOnCreate = loadOnCreate == null ? null : Boolean.parseBoolean(loadOnCreate);
			validateLoadOnCreate();

			// Sizing is resolved before width and height because validateAdWidthAndAdHeight
			// branches on _Sizing.
			String sizing = attrs.getAttributeValue(MiConstants.XMLNS_Massive, "sizing");
			validateSizing(sizing);

			String adWidthString = attrs.getAttributeValue(MiConstants.XMLNS_Massive, "adWidth");

			String adHeightString = attrs.getAttributeValue(MiConstants.XMLNS_Massive, "adHeight");

			validateAdWidthAndAdHeight(adWidthString, adHeightString);

			SetAdViewHandler();

		}

		// The child views are built for both constructors, including when attrs is null.
		massive_impact_ad_layout=new LinearLayout(getContext());

		_AdWebView =new WebView(getContext());
		_AdWebView.setId(MIADVIEW);//Web view of Massive Impact
		_AdWebView.getSettings().setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);	
		// JavaScript is enabled so the ad HTML can run scripts; scrollbars and focus are turned
		// off so the ad neither scrolls nor takes focus.
		_AdWebView.getSettings().setJavaScriptEnabled(true);
		_AdWebView.setVerticalScrollBarEnabled(false);
		_AdWebView.setHorizontalScrollBarEnabled(false);
		_AdWebView.setFocusable(false);
		setWebViewListener();

		LinearLayout.LayoutParams adWebViewLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		massive_impact_ad_layout.addView(_AdWebView,adWebViewLayoutParam);
		this.addView(massive_impact_ad_layout);

		// Hidden until SetContent receives non-null content.
		this.setVisibility(View.GONE);
	}

	/**
	 * Programmatic path: delegates with null attrs to build the child views, then sets the id and
	 * key, forces the Image type, and gets defaults by passing null to the validators. Null width
	 * and height pass only if the default sizing is not Fixed.
	 */
	public AdView(Context context, String id, String appKey)
	{
		this(context, null);

		_Id = (id);
		_AppKey = (appKey);
		_addPressed=false;
		_Type = MiEnums.MiAdViewType.Image;

		validateAppKey();
		validateLoadOnCreate();

		MiApplicationLevelData.getInstance().SetApplicationContextAndInfo(_Context);
		MiApplicationLevelData.getInstance().SetExtreData(_AppKey, _Id);

		validateSizing(null);
		validateAdWidthAndAdHeight(null, null);

		SetAdViewHandler();
		// Replaces the touch listener already set by the delegated constructor on the same
		// WebView.
		setWebViewListener();
	}

	/**
	 * Reports a click on each touch-down on the WebView with error code -1 and the current request
	 * ids. Returning false lets the WebView still handle the touch itself.
	 */
	private void setWebViewListener() {
		if(_AdWebView!=null){
			_AdWebView.setOnTouchListener(new View.OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN ){
						if(_MiAdViewListener!=null){
							AdResponse resp=new AdResponse();
							resp.setErrorCode(-1);
							resp.setRequestId(_reqestId);
							resp.setAdRequestId(_adReqestId);
							_MiAdViewListener.onAdClicked(resp);
						}
					}
					return false;
				}
			});

		}
	}
	/**
	 * Bridges Google ad events to tracking and listener calls. A received ad fires an impression
	 * request and OnAdDownloaded; a presented screen fires a click request; leaving the app
	 * reports onAdClicked; a failure reports OnAdLoadFailed. It must run after _adView exists.
	 */
	private void setAdListener() {
		_adView.setAdListener(new AdListener(){

			@Override
			public void onReceiveAd(Ad ad) {
				// The URL is the constant prefix plus the ad request id. A malformed URL is only
				// printed, and the listener is still notified.
				String tempURL=MiConstants.URL_ExternalEventImpression+_adReqestId;
				URL url;
				try {
					url = new URL(tempURL);
					ExecuteServiceRequest(url);
				} catch (Exception e) {					
					e.printStackTrace();
				}

				if (_MiAdViewListener != null)
				{								
					_resp = new AdResponse();			
					_resp.setErrorCode(-1);
					_resp.setRequestId(_reqestId);
					_resp.setAdRequestId(_adReqestId);
					_MiAdViewListener.OnAdDownloaded(_resp);
				}
			}
			// Each call creates a fresh two-thread pool, submits the single request and shuts the
			// pool down, so the request runs off the calling thread.
			private void ExecuteServiceRequest(final URL eventUrl) {
				_ExecService = Executors.newFixedThreadPool(2);
				_ExecService.execute(new Runnable() {					
					@Override
					public void run() {
						AsmAdLoader.ExecuteRequest("",eventUrl, 30000, 30000);
					}
				});
				_ExecService.shutdown();
			}
			@Override
			public void onPresentScreen(Ad ad) {						
				// Click tracking uses the click URL prefix with the same request id; the
				// listener's click callback comes from onLeaveApplication instead.
				String tempURL=MiConstants.URL_ExternalEventClick+_adReqestId;
				URL url;
				try {
					url = new URL(tempURL);
					ExecuteServiceRequest(url);
				} catch (Exception e) {					
					e.printStackTrace();
				}				
			}
			@Override
			public void onLeaveApplication(Ad ad) {
				if (_MiAdViewListener != null) {

					_addPressed=true;

					_resp = new AdResponse();
					_resp.setRequestId(_reqestId);
					_resp.setAdRequestId(_adReqestId);
					_resp.setErrorCode(-1);
					_MiAdViewListener.onAdClicked(_resp);
				}
			}

			@Override
			public void onDismissScreen(Ad ad) {
			}

			@Override
			public void onFailedToReceiveAd(Ad ad,
					com.google.ads.AdRequest.ErrorCode errorCode) {
				if (_MiAdViewListener != null)
				{								
					_resp = new AdResponse();			
					_resp.setRequestId(_reqestId);		
					_resp.setAdRequestId(_adReqestId);
					// The error code is the enum's ordinal (the first ErrorCode constant gives 0)
					// and the description is its name, unlike the -1 used on success paths.
					_resp.setErrorCode(errorCode.ordinal());
					_resp.setErrorDescription(errorCode.name());
					_MiAdViewListener.OnAdLoadFailed(_resp);
				}
			}

		});
	}

	/**
	 * For Fixed sizing, both strings are required, parsed as ints and range-checked. Any other
	 * sizing ignores the strings and takes the screen size, so a 480x800 screen gives 480 and 800.
	 */
	private void validateAdWidthAndAdHeight(String adWidthString, String adHeightString) {
		if(_Sizing== MiEnums.MiAdViewSizing.Fixed) {
			if(adWidthString== null || adHeightString == null) {
				throw new MiRunTimeException("You should supply the adWidth and adHeight parameters, if you set the 'sizing' parameter to 'Fix'");
			}
			try {
				_AdWidth = Integer.parseInt(adWidthString);
				_AdHeight = Integer.parseInt(adHeightString);
			}
			catch(Exception e) {
				// Catches parse failures from text such as "320px" or an overflowing number and
				// rethrows them as MiRunTimeException.
				throw new MiRunTimeException("Invalid value for 'adWidth' or 'adHeight' of Massive Impact AdView");
			}
			validateAdWidthAndAdHeightValueRange();
		}			
		else {
			// We get the whole size of the screen if the sizing is "Dinamic"
			_AdWidth = PhoneData.getInstance().DeviceScreenWidth;
			_AdHeight = PhoneData.getInstance().DeviceScreenHeight;			
		}
	}

	private void validateAdWidthAndAdHeightValueRange() {
		// Zero passes; only negative values throw.
		if( _AdWidth < 0 || _AdHeight < 0) {
			throw new MiRunTimeException("adWidth and adHeight values should be a positive number");
		}			
	}


	public String MiGetId() {
		return _Id;
	}
	public MiEnums.MiAdViewType MiGetType() {
		return _Type;
	}
	public String MiGetAppKey() {
		return _AppKey;
	}
	public long MiGetRefreshIntervalInSec() {
		return _RefreshIntervalInSec;
	}
	public Boolean MiGetLoadOnCreate() {
		return _LoadOnCreate;
	}
	public MiEnums.MiAdViewSizing MiGetSizing() {
		return _Sizing;
	}
	public int MiGetAdWidth() {
		return _AdWidth;
	}
	public int MiGetAdHeight() {
		return _AdHeight;
	}

	/**
	 * Setters clear _AdViewParams so the next load rebuilds it with the new value; params already
	 * handed to the controller keep the old values.
	 */
	public void MiSetType(MiEnums.MiAdViewType val) {

		if (val == null) {
			throw new MiRunTimeException("'type' value cannot be null for Massive Impact AdView");
		}
		_Type= (val);
		_AdViewParams = null;
	}

	public void MiSetRefreshIntervalInSec(long val) {
		_RefreshIntervalInSec= (val);
		validateRefreshIntervalValue();
		_AdViewParams = null;
	}

	public void MiSetLoadOnCreate(Boolean val) {
		_LoadOnCreate= (val);
		_AdViewParams = null;
	}

	/**
	 * Switching to Dynamic immediately overwrites width and height with the screen size; switching
	 * to Fixed keeps the current values.
	 */
	public void MiSetSizing(MiEnums.MiAdViewSizing val) {
		if (val == null){
			throw new MiRunTimeException("'sizing' value cannot be null for Massive Impact AdView");
		}
		_Sizing= val;
		GetDeviceWidthHeightIfNeeded();
		_AdViewParams = null;
	}


	/**
	 * In Dynamic sizing the arguments are ignored in favour of the screen size. Otherwise they are
	 * stored and checked, so (-1, 50) throws.
	 */
	public void MiSetWidthHeight(int adWidth, int adHeight) {

		// if we fail to set the device screen size (when the size is 'Dynamic')
		if (!GetDeviceWidthHeightIfNeeded()) {
			// then we supply the given size 
			_AdWidth= adWidth;
			_AdHeight= adHeight;
			validateAdWidthAndAdHeightValueRange();
		}
		_AdViewParams = null;
	}

	/**
	 * Returns true only for Dynamic sizing, after copying the device screen size into the ad size.
	 */
	private boolean GetDeviceWidthHeightIfNeeded() {
		boolean isUpdated = false;
		if (_Sizing == MiEnums.MiAdViewSizing.Dynamic)	{
			_AdWidth = PhoneData.getInstance().DeviceScreenWidth;
			_AdHeight = PhoneData.getInstance().DeviceScreenHeight;
			isUpdated = true;
		}

		return isUpdated;
	} 

	/**
	 * Drives automatic loading. On gaining focus with loadOnCreate set, it builds params if
	 * needed, hands them to the controller and requests content. On losing focus it notifies the
	 * controller and clears _hasLoad. A listener set on the view wins; otherwise the one in the
	 * controller's params is borrowed. Any exception, including a missing controller, is only
	 * logged.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		try
		{
			// local holder for the Controller.
			MiAdController miAdController = null;

			// Get the Ad Controller
			miAdController = AdControllersContainer.getInstance().GetMiAdControllerById(_Id);

			// if we couldn't find the _MiAdViewListner
			if (_MiAdViewListener == null) {

				// Then we will try to get an App scope _MiAdViewListner from the Controller

				// Get the AdViewParams

				AdViewParams localAdViewParams = miAdController.GetAdViewParams();
				if (localAdViewParams != null)
				{
					// We return the application scope _MiAdViewListner
					_MiAdViewListener = localAdViewParams.GetMiAdViewListener();
				}
			}


			if(_LoadOnCreate && hasWindowFocus) {  

				if (_AdViewParams == null) {
					// creating the AdViewParams
					_AdViewParams = new AdViewParams(_Id, _Type, _AppKey, _RefreshIntervalInSec, _LoadOnCreate,_Sizing, _AdWidth , _AdHeight , _Context, _AdViewHandler, _MiAdViewListener);
					// Params built here start with refresh on, whatever _isRefresh holds.
					_AdViewParams.setIfRefresh(true);
				}

				// FIRST: send the adview we focus on it.
				miAdController.OnAdViewFocus(_AdViewParams);
				// Then: request the AdContent from the controller
				miAdController.GetAdContent(true);
			}
			
			
			// Checked separately from loadOnCreate, so manually loaded views also notify the
			// controller when focus leaves.
			if(!hasWindowFocus) {
				miAdController.OnAdViewUnFocus();
				if(_hasLoad){
					_hasLoad=false;
				}
			}
		}
		catch(Exception exp)
		{
			MiLog.getInstance().PrintException("SDK entry", exp.getMessage());
		}
	}

	/**
	 * On the first call, if the ads library is present, adds a Google AdView. Then shows either
	 * that view or the WebView, depending on isAdMbToShow. Null content does nothing beyond that
	 * setup, and the view stays GONE. The Context must be an Activity for the cast.
	 */
	@Override
	public void SetContent(AdContent adContent)
	{
		if(Utility.hasAdMob()&& _adView==null){
			LinearLayout.LayoutParams adViewLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);				
			AdSize adSize;
			// Fixed sizing centres the ad with a left margin of half the leftover width: screen
			// width 480 and ad width 320 give 80. In landscape the screen height is used instead.
			// abs turns an ad wider than the screen (480 - 600) into a margin of 60.
			if(_Sizing!=MiEnums.MiAdViewSizing.Dynamic){
				adSize=new AdSize(_AdWidth,_AdHeight);		
				_adView=new com.google.ads.AdView((Activity) _Context,adSize,MiConstants.LocalProviderTrafficSourceKey);		

				int screenOrientation = _Context.getResources().getConfiguration().orientation;
				if (screenOrientation == android.content.res.Configuration.ORIENTATION_PORTRAIT)	{
					adViewLayoutParam.setMargins(Math.abs(((PhoneData.getInstance().DeviceScreenWidth-_AdWidth)/2)),0,0,0);
				}
				else {
					adViewLayoutParam.setMargins(Math.abs(((PhoneData.getInstance().DeviceScreenHeight-_AdWidth)/2)),0,0,0);
				}
			}
			else {
				// Dynamic sizing uses the library's smart banner, sized to the screen width.
				adSize= AdSize.SMART_BANNER;
				_adView=new com.google.ads.AdView((Activity) _Context,adSize,MiConstants.LocalProviderTrafficSourceKey);			
			}

			// Added once, after the WebView, and reused for later content.
			massive_impact_ad_layout.addView(_adView, adViewLayoutParam);
			setAdListener();
		}
		if (adContent!=null)
		{			
			this.setVisibility(View.VISIBLE);
			// For Google ads, OnAdLoad is sent here just before loadAd because the Handler skips
			// it when isAdMbToShow is true; the download is then reported by the ad listener.
			if(Utility.hasAdMob() && adContent.isAdMbToShow()){			
				_AdWebView.setVisibility(View.GONE);
				_adView.setVisibility(View.VISIBLE);			
				AdRequest adReq=new AdRequest();
				AdResponse resp=new AdResponse();
				resp.setErrorCode(-1);
				resp.setRequestId(adContent.getRequestId());
				resp.setAdRequestId(adContent.getAdRequestId());			
				_MiAdViewListener.OnAdLoad(resp);				
				_adView.loadAd(adReq);
			}
			else {
				if (_adView!=null){
					_adView.setVisibility(View.GONE);	
				}
				_AdWebView.setVisibility(View.VISIBLE);
				// A new client is set for each piece of content. Prefix checks are
				// case-insensitive. The first prefix loads in the same WebView; store detail links
				// open an external activity, falling back to the WebView if none exists; tel:
				// opens the dialer and is dropped if no dialer exists. Returning false lets the
				// WebView load everything else.
				_AdWebView.setWebViewClient(new WebViewClient()
				{
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,String url) {
						android.util.Log.d("test", "url="+url);

						boolean isOverride = true;

						if (url.toUpperCase().startsWith("HTTP://MCS.LANSAVIA.COM") ) {
							view.loadUrl(url);
						}
						else if (url.toUpperCase().startsWith("HTTPS://PLAY.GOOGLE.COM/STORE/APPS/DETAILS?ID=") || url.toUpperCase().startsWith("MARKET://DETAILS?ID=")) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							// Tells a browser to reuse one window for this app's package.
							intent.putExtra(Browser.EXTRA_APPLICATION_ID, _Context.getPackageName());
							try
							{
								_Context.startActivity(intent);
							}
							catch(ActivityNotFoundException exp)
							{
								view.loadUrl(url);
								MiLog.getInstance().PrintInfo(exp.getMessage());
							}
						}
						else if(url.toUpperCase().startsWith("TEL:"))  {
							try
							{
								_Context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
							}
							catch(ActivityNotFoundException exp)
							{
								MiLog.getInstance().PrintInfo(exp.getMessage());
							}
						} else {
							isOverride = false;
						}
						return isOverride;
					}	
				}
						);

				_AdWebView.loadDataWithBaseURL("",adContent.HtmlDisplay,
						MiConstants.Mi_AdView_Html_MimeType,
						MiConstants.Mi_AdView_Html_Encoding,"");

				// A transparent background lets the layout show around the HTML.
				_AdWebView.setBackgroundColor(Color.TRANSPARENT);
				_AdWebView.invalidate();
				AdResponse resp=new AdResponse();
				resp.setErrorCode(-1);
				resp.setRequestId(adContent.getRequestId());
				resp.setAdRequestId(adContent.getAdRequestId());			
				// The download is reported as soon as the HTML is handed to the WebView, not when
				// it finishes rendering.
				_MiAdViewListener.OnAdDownloaded(resp);
			}

		}
	}

	private void validateLoadOnCreate() {
		// Only a missing value gets the default; an explicit false is kept.
		if (_LoadOnCreate == null) {
			_LoadOnCreate = MiConstants.Default_LoadOnCreate;
		}
	}

	private void validateAppKey() {
		if(_AppKey == null || _AppKey.equals(""))
			throw new MiRunTimeException("You should define a 'appKey' attribute for Massive Impact AdView");
	}

	private void validateMiAdviewType(String typeString) {

		if(typeString == null)
			throw new MiRunTimeException("You should define a 'type' attribute for Massive Impact AdView");
	
		// Case-insensitive, so "IMAGE" and "Image" both map to Image; any other word throws.
		String typeValue = typeString.toLowerCase();
		if (typeValue.equals("image"))
			_Type = (MiEnums.MiAdViewType.Image);
		else if (typeValue.equals("text")) 
			_Type = (MiEnums.MiAdViewType.Text);

		else
			throw new MiRunTimeException("Invalid value for 'type' of Massive Impact AdView");
	}

	private void validateMiAdviewId() {
		if(_Id == null || _Id.equals(""))
			throw new MiRunTimeException("You should define a 'id' attribute for Massive Impact AdView");
	}

	private void validateRefreshIntervalInSec(String refreshIntervalInSecString) {

		// A missing attribute means the default interval; present text must parse as a long and
		// pass the range check.
		if(refreshIntervalInSecString == null)
			_RefreshIntervalInSec = MiConstants.Default_RefreshIntervalInSec;
		else
		{
			try
			{
				_RefreshIntervalInSec = Long.parseLong(refreshIntervalInSecString);
			}
			catch(Exception e)
			{
				throw new MiRunTimeException("Invalid value for 'refreshIntervalInSec' of Massive Impact AdView");
			}
			validateRefreshIntervalValue();
		}
	}




	private void validateRefreshIntervalValue() {
		// Allowed values are 0 or 10 and above: 9 and -5 throw, while 0 and 10 pass.
		if( _RefreshIntervalInSec <10 && _RefreshIntervalInSec != 0)
			throw new MiRunTimeException("The minimun value allowed for 'refreshIntervalInSec' is 10 seconds or 0 for no refreshing");			
	}

	private void validateSizing(String sizingString) {
		if(sizingString == null)
			_Sizing = MiConstants.Default_Sizing;
		else {
			// Matching is case-insensitive, so "Fixed" and "FIXED" are both accepted.
			String sizingValue = sizingString.toLowerCase();
			if (sizingValue.equals("dynamic") )
				_Sizing = MiEnums.MiAdViewSizing.Dynamic;
			else if (sizingValue.equals("fixed"))
				_Sizing = MiEnums.MiAdViewSizing.Fixed;
			else
				throw new MiRunTimeException("Sizing value is incorrect");
		}

	}

	/**
	 * Set this before focus or LoadAdContent, because AdViewParams captures the listener when it
	 * is built.
	 */
	public void SetMiAdListener(IMiAdViewListener adViewListener) {
		_MiAdViewListener = adViewListener;
	}

	// save the current state of the scrren
	@Override
	public Parcelable onSaveInstanceState() {	
		Bundle bundle = new Bundle();
		// The superclass state is nested under its own key so onRestoreInstanceState can unwrap
		// it; states that are not a Bundle go to the superclass unchanged.
		bundle.putParcelable("instanceState",	super.onSaveInstanceState());
		bundle.putInt("stateToSave", stateToSave);
		return bundle;
	}

	// restore the previous state of the screen
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			stateToSave = bundle.getInt("stateToSave");
			super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	// Call this method to load the ads manually only in case the LoadOnCreate flag is set to FALSE
	public void LoadAdContent() {
		if (_LoadOnCreate) {
			// Throw an exception
			throw new MiRunTimeException("You cannot use the manually loading method ( LoadAdContent() ) if 'loadOnCreate' parameter is set to 'true'");
		}
		else {
			// Params built here keep the refresh flag AdViewParams gives by default. If no
			// controller is registered under _Id, nothing happens.
			if (_AdViewParams == null) {
				// creating the AdViewParams
				_AdViewParams = new AdViewParams(_Id, _Type, _AppKey, _RefreshIntervalInSec, _LoadOnCreate,_Sizing, _AdWidth , _AdHeight , _Context, _AdViewHandler, _MiAdViewListener);
			}

			// We get the controller for this adview and store it
			MiAdController miAdController = null;
			miAdController = AdControllersContainer.getInstance().GetMiAdControllerById(_Id);

			if(miAdController != null) {
				// FIRST: send the adview we focus on it.
				miAdController.OnAdViewFocus(_AdViewParams);

				// Then: request the AdContent from the controller
				miAdController.GetAdContent(false);
			}
		}
	}

	public void SaveAppParam(String key, String value) { 
		// Stored in the application-wide data shared by all views.
		MiApplicationLevelData.getInstance().AddAppParam(key, value); 
	} 

	/**
	 * Turns refresh off in the already built params and in the local flag.
	 */
	public void disableadControlRefresh(){
		if(_AdViewParams!=null) {
			_AdViewParams.setIfRefresh(false);
		}

		_isRefresh=false;
	}
	/**
	 * Re-enables refresh and immediately asks the controller for content with the same argument
	 * the focus path uses.
	 */
	public void enableAdControlRefresh() {
		if(_AdViewParams!=null) {
			_AdViewParams.setIfRefresh(true);
		}
		_isRefresh=true;
		MiAdController miAdController=AdControllersContainer.getInstance().GetMiAdControllerById(_Id);
		miAdController.GetAdContent(true);

	}
	/**
	 * A Hashtable holds no null keys or values, so every pair passed on is non-null.
	 */
	public void SaveAppParams(Hashtable<String, String> appParams) {
		Enumeration<String> keys = appParams.keys();
		while (keys.hasMoreElements())
		{
			String key = keys.nextElement();
			String value = appParams.get(key);
			SaveAppParam(key, value);
			} 
	}

	/**
	 * Without a listener, messages are dropped and no content is shown. AD_RESPONSE carries an
	 * AdContent: its ids are kept for later responses, OnAdLoad fires only for HTML ads, and
	 * SetContent displays it. ERROR_RESPONSE carries an AdResponse that is passed straight to
	 * OnAdLoadFailed.
	 */
	private void SetAdViewHandler() {
		_AdViewHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// if the MiAdVewListener is null then it doesn't make any sense to continue
				if (_MiAdViewListener != null) {
					switch (msg.arg1) {
					// The ad content was loaded
					case MiAdController.AD_RESPONSE:
					{
						// Prepare response
						AdResponse resp=new AdResponse();				
						AdContent adC=(AdContent) msg.obj;	
						resp.setErrorCode(-1);
						_reqestId=adC.getRequestId();
						resp.setRequestId(_reqestId);	
						_adReqestId=adC.getAdRequestId();
						resp.setAdRequestId(_adReqestId);	
						// Call the AdView interface
						if(!adC.isAdMbToShow()){
							_MiAdViewListener.OnAdLoad(resp);
							_hasLoad=true;
						}
						SetContent(adC);

						break;
					}//End of Case 1
					case MiAdController.ERROR_RESPONSE: 
					{// On Ad Load Failed 
						AdResponse resp = (AdResponse)msg.obj;
						_MiAdViewListener.OnAdLoadFailed(resp);
					}
					break;
					}
				}
			}
		};
	}


}
