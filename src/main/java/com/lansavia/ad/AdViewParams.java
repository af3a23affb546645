/*
 * Holds the settings of one ad view: its id, ad type, app key, refresh interval, load-on-create
 * flag, sizing, width and height, Android context, a Handler and a listener. MiAdController keeps
 * the instance it receives in OnAdViewFocus, reads the refresh interval to build its timer, passes
 * the whole object to the loader, and posts each result Message to the Handler returned by
 * MiGetHandler. Id, context and handler are fixed at construction. The other values have setters,
 * and only MiSetWidthHeight checks its input.
 */
package com.lansavia.ad;

import android.content.Context;
import android.os.Handler;

import com.lansavia.app.level.MiConstants;
import com.lansavia.app.level.MiEnums.MiAdViewSizing;
import com.lansavia.app.level.MiEnums.MiAdViewType;
import com.lansavia.app.level.MiRunTimeException;
import com.lansavia.listener.IMiAdViewListener;

public class AdViewParams {
	
	private String _Id;				
	private MiAdViewType _Type;
	private String _AppKey;
	private long _RefreshIntervalInSec;
	private Boolean _LoadOnCreate;
	private MiAdViewSizing _Sizing;
	private int _AdWidth;	
	private int _AdHeight;
	private Context _Context;
	private Handler _AdControlHandler;
	private IMiAdViewListener _MiAdViewListener;
	/**
	 * Starts true and changes only through setIfRefresh.
	 */
	private boolean _isRefresh = true;

    /**
     * Stores every argument as given; the width and height range check runs only in
     * MiSetWidthHeight, not here.
     */
    public AdViewParams(String id, 
    		              MiAdViewType type,
    		              String appKey, 
    		              long refreshIntervalInSec, 
    		              boolean loadOnCreat, 
    		              MiAdViewSizing sizing,
    		              int adWidth,
    		              int adHeight,
    		              Context context,
    		              Handler adControlHandler,
    		              IMiAdViewListener miAdViewListener){
    	 this._Id = id;
    	 this._Type = type;
         this._AppKey = appKey;
         this._RefreshIntervalInSec = refreshIntervalInSec;
         this._LoadOnCreate = loadOnCreat;
         this._Sizing = sizing;
         this._Context = context;
         this._AdControlHandler = adControlHandler;
         this._AdWidth = adWidth;
         this._AdHeight = adHeight;
         this._MiAdViewListener = miAdViewListener;
    }	
    
     	// ----------------- Methods ----------------------------------
    
 	public Handler MiGetHandler(){
		return this._AdControlHandler;
	}
    
    public String MiGetId(){
    	return this._Id;
    }
    
    public MiAdViewType MiGetType(){
    	 return this._Type;
    }
    
    public String MiGetAppKey(){
    	return this._AppKey;
    }
    
    public long MiGetRefreshIntervalInSec(){
    	return this._RefreshIntervalInSec;
    }
    
    /**
     * Multiplies by 1000L so the product stays a long, e.g. 30 seconds gives 30000 ms;
     * MiAdController passes this value as both timer arguments.
     */
    public long MiGetRefreshIntervalInMilliSec(){
    	return this._RefreshIntervalInSec * 1000L;
    }
    
    public Boolean MiGetLoadOnCreate(){
    	return this._LoadOnCreate;
    }
    
    public MiAdViewSizing MiGetSizing(){
    	return this._Sizing;
    	
    }
    public int MiGetWidth(){
    	return this._AdWidth;
    }
    
    public int MiGetHeight(){
    	return this._AdHeight;
    }
    
    public Context MiGetContext(){
		return this._Context;
	}
    
    public IMiAdViewListener GetMiAdViewListener(){
    	return this._MiAdViewListener;
    }
    
    // ------------------ Setters -----------------------
    
    public void MiSetType(MiAdViewType val){
    	this._Type = val;
    }
    
    public void MiSetAppKey(String val){
    	this._AppKey = val;
    }
    
    public void MiSetRefreshIntervalInSec(long val){
    	this._RefreshIntervalInSec = val;
    }
    
    /**
     * MiAdController unboxes this value in OnAdViewFocus, so it must not be set to null.
     */
    public void MiSetLoadOnCreate(Boolean val){
    	this._LoadOnCreate = val;
    }
    
    public void MiSetSizing(MiAdViewSizing val){
    	this._Sizing = val;
    }
    
    public void MiSetWidthHeight(int adWidth, int adHeight)
    {
    	this._AdWidth = adWidth;
    	this._AdHeight = adHeight;
    	
    	validateAdWidthAndAdHeightValueRange();
    }
    
    private void validateAdWidthAndAdHeightValueRange(){
    	// Only negatives throw: (320, -1) throws MiRunTimeException, while (0, 0) passes.
    	if(_AdWidth < 0 || _AdHeight < 0 )
    		throw new MiRunTimeException(MiConstants.RunTimeException_Message_MiAdWidthAndAdHeightValue);
    }
    
    public void SetMiAdViewListener(IMiAdViewListener val){
    	this._MiAdViewListener = val;
    }
    
    public void setIfRefresh(boolean refresh){
    	this._isRefresh = refresh;
    }
    
    public boolean isRefresh(){
    	return _isRefresh;
    }
}
