/*
 * Collects app and device details into static fields, keeps session and game-play counters, and
 * turns them into one tracking URL that is queued with ServerTrack. getInstance must run first: it
 * stores the shared Context, and the constructor fills the fields, loads saved settings from the
 * "config" preferences and creates gcmService. setAppStart then records the UTC start time once.
 * setAppEnd builds and queues the URL through sendHttpRequest and saves the settings again. The
 * stage, unlock and power-tool methods only change static state, which the send methods read when
 * they build a URL.
 */
package com.velrivio.dev;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.velrivio.gcm.RegisterGCM;
import com.velrivio.server_track.ServerTrack;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AppInfo {
	// Log tag
	public static final String TAG = "VelrivioSDK";
	public static final String ICSDK_VERSION = "3.1";
	
	// TrackServer info (a setting: runs and tests point it at the stand-in server)
	public static String SERVER_LOCATION = "http://t.tracker.example:8080";
	
	// Const
	static final String DATEFORMAT = "yyyy-MM-dd HH:mm:ss";
	
	// Public variables
	public static boolean DEBUG = true; 
	public static String APP_NAME = null; // auto Generate
	public static String APP_VERSION = null; // auto Generate
	public static String DEVICE_UDID = null;
	public static String PACKAGE_NAME = null;
	public static String USER_DEVICE_LANGUAGE = null;
	public static String DEVICE_MODEL = null; 
	
	/**
	 * Loaded from the "firstRun" preference by loadConfigure; saveConfigure sets it to false. As a
	 * result the first session reports FirstRun=1 and later ones report 0.
	 */
	public static boolean isFirstRun = true; // Save on pref 
	public static boolean isFinalGame = false; // Save on pref
	/**
	 * Only grows, through setUnlockGameStage. It is not saved in preferences, and it is sent as
	 * S10 only when above 0.
	 */
	public static int lastGameUnlockStage = 0;
	
	public static double mLatitude = 0;
	public static double mLongitude = 0;
	
	public static int appPageID;
	
	/**
	 * Created once by the constructor with MAX_POWER_TOOL_TIP_NUM zeroed entries; the send code
	 * reads only indexes 0 to 2.
	 */
	public static List<InfoPowerTool> infoPowerTipData = null;

	public static ServerTrack tracker = null;
	/**
	 * Set by getInstance before the constructor runs. Every preference, tracker and referral call
	 * uses it, so static methods that touch these need getInstance to have run first.
	 */
	private static Context context;
	
	// Singleton Instance
	private static AppInfo instance = null;
	
	// Control Send Track flag
	private static boolean appTrackEnable = true;
	/**
	 * Set true by the constructor and cleared by setAppStart, so the start time is taken once for
	 * each getInstance call.
	 */
	public static boolean startAppTrackFlag = false;
	/**
	 * Keeps setAppEnd to one send for each setAppStart, because setAppStart clears it and
	 * setAppEnd sets it.
	 */
	public static boolean endAppTrackFlag = false;
	private static GameStageInfoList currentStagePlayData = new GameStageInfoList();
	/**
	 * Finished stages are appended by setGameStageEnd; each entry is its own object.
	 */
	private static ArrayList<GameStageInfoList> GameStagePlayData = new ArrayList<GameStageInfoList>();
	/**
	 * Pairs stage start with stage end: a second start before an end is ignored, and so is an end
	 * without a start.
	 */
	private static boolean isGameStartPlay = false;
	private final int MAX_POWER_TOOL_TIP_NUM = 10;
	
	/**
	 * UTC text from setAppStart. It is null until then, and encoding a null StartPlayTime throws
	 * inside the send methods' try blocks.
	 */
	static String startTime = null;
	private static RegisterGCM gcmService;
//=================================================================================================
	private AppInfo() {
		// The null check keeps the existing counters when getInstance is called again.
		if(infoPowerTipData == null) {
			infoPowerTipData = new ArrayList<AppInfo.InfoPowerTool>();
			for(int i=0; i<MAX_POWER_TOOL_TIP_NUM; i++) {
				InfoPowerTool info = new InfoPowerTool();
				infoPowerTipData.add(info);	
			}
		}
		
		// Get app name from the last segment of the package name
		if(APP_NAME == null) {
			// split takes a regex, so the dot is escaped; an unescaped "." would match every
			// character.
			String [] split_str = context.getPackageName().split("\\.");
        	// For example, "com.velrivio.mygame" gives "mygame". The name is set only once unless
        	// it is cleared.
        	APP_NAME = split_str[split_str.length-1];
		}
		
		// Store package name in SDK preferences
    	PACKAGE_NAME = context.getPackageName();
		// "velrivio-sdk-data" is a separate preference file from the "config" file that
		// loadConfigure and saveConfigure use.
		SharedPreferences preferences = context.getSharedPreferences("velrivio-sdk-data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
    	editor.putString("com.velrivio.sdk.package", PACKAGE_NAME);
    	editor.commit();
    	
		// Get Application version string
		try {
			// If the package is not found, APP_VERSION keeps its previous value, which is null on
			// the first build.
			APP_VERSION = context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0).versionName;
		} catch(PackageManager.NameNotFoundException e) {
		}
		
		tracker = ServerTrack.getInstance(context);
		
		// Get UDID
		DEVICE_UDID = UtilUniqueId.getId(context);
		
		// Get User Language
		USER_DEVICE_LANGUAGE = Locale.getDefault().toString();
		
		// Get Model
		DEVICE_MODEL = Build.MANUFACTURER + "(" + Build.MODEL + ")";
		if (DEBUG) Log.d(TAG, "DEVICE_MODEL=" + DEVICE_MODEL);

		// Must run before the isFirstRun check below, because that flag is read from preferences
		// here.
		loadConfigure();
		
		// Get mLatitude/mLongitude from First start
		if(isFirstRun) {
			// GPS is read only on a first run; later runs keep the coordinates that loadConfigure
			// restored.
			GPSTracker gps = new GPSTracker(context);
			if(gps.canGetLocation) {
				mLatitude = gps.getLatitude();
				mLongitude = gps.getLongitude();
			}		
		}
		
		// init App status TrackFlag
		startAppTrackFlag = true;
		
		
		/* google register Service */
    	gcmService = new RegisterGCM(context.getApplicationContext());
		
		Log.i(TAG,"SDK Version 3.0");
		if (DEBUG) Log.d(TAG,"New AppInfo Instance");
	}

	private void loadConfigure() {
    	// Check First Run
    	SharedPreferences settings = context.getSharedPreferences(FIRST_RUN_PREFS, 0);
    	isFirstRun = settings.getBoolean("firstRun", true);
    	isFinalGame = settings.getBoolean("isFinalGame", false);
    	
    	// Coordinates are stored as float, which holds about seven significant digits. For
    	// example, 13.7563309 comes back as roughly 13.756331.
    	mLatitude = settings.getFloat("Latitude", 0);
    	mLongitude = settings.getFloat("Longitude", 0);
    	
	}
	
//=================================================================================================
    private static final String FIRST_RUN_PREFS = "config";
    /**
     * Called from setAppEnd after sendHttpRequest, so the URL of a first session still carries
     * FirstRun=1 before the flag turns false here.
     */
    private static void saveConfigure() {
    	// Mark first run as done and persist the current state
		isFirstRun = false;
		SharedPreferences settings = context.getSharedPreferences(FIRST_RUN_PREFS, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putBoolean("firstRun", isFirstRun);
		editor.putBoolean("isFinalGame", isFinalGame);
		
		editor.putFloat("Latitude", (float) mLatitude);
		editor.putFloat("Longitude", (float) mLongitude);
		
		editor.commit();
    }
    
//=================================================================================================
    public static AppInfo getInstance(Context c) {	
    	// Each call replaces the context and builds a new AppInfo. The constructor therefore runs
    	// again, refreshes the fields and sets startAppTrackFlag back to true.
    	context = c;
		instance = new AppInfo();
		
		return instance;
	}
//=================================================================================================
    public static void setAppStart() {
    	if(startAppTrackFlag) {
        	startAppTrackFlag = false;
        	
        	startTime = GetUTCdatetimeAsString();
        	
        	endAppTrackFlag = false;
        	
    		if(DEBUG){
    			Log.d(TAG, "Status: setAppStart FirstRUN="+isFirstRun);
    			Log.d(TAG, "PackageName="+PACKAGE_NAME+" AppName="+APP_NAME);
    			Log.d(TAG, "UDID="+DEVICE_UDID+" Language="+USER_DEVICE_LANGUAGE);
    			Log.d(TAG, "mLatitude="+mLatitude+" mLongitude="+mLongitude);
    		}
    	}
    }
//=================================================================================================
    public static void setAppEnd() {
        // Runs on every call, even when endAppTrackFlag is already set. gcmService exists only
        // after the constructor has run.
        gcmService.end();
        
    	if(!endAppTrackFlag) {
    		
    		if(DEBUG) Log.d(TAG, "Status: setAppEnd");
    		
        	endAppTrackFlag = true;
        	
	    	// With tracking disabled, nothing is sent and saveConfigure is skipped, so the stored
	    	// firstRun stays true.
	    	if (appTrackEnable) {
    			sendHttpRequest();
    			saveConfigure(); // Save new configure status
	    	}
    	}
    }

//=================================================================================================
    public static void setTrackEnable(boolean set) {
    	// Disabling stops sendHttpRequest and setAppEnd from sending. sendTrack checks only that
    	// tracker exists.
    	appTrackEnable = set;
    	if(set) {
    		// Enabling creates the tracker if it is missing, then flushes whatever ServerTrack has
    		// queued.
    		if(tracker == null) tracker = ServerTrack.getInstance(context);
    		tracker.flushTrackQueue();
    	}
    }
//=================================================================================================
    public static void setAppName(String name) {
    	return;
    }
//=================================================================================================
    public static void setStartLandingPage() { appPageID = 1; }
    public static void setCrossSellingPage() { appPageID = 2; }
    public static void setMoreCrossSellingPage() { appPageID = 8; }
    public static void setEndCrossSellingPage() { appPageID = 7; }
//=================================================================================================
    public static void setGameMenuPage() { appPageID = 3; }
    public static void setGameAboutPage() { appPageID = 6; }
    
    public static void setGameStageStart(int stage_no) {
    	if(!isGameStartPlay) {
        	appPageID = 4;
        	
    		// A new entry for each stage, so the entries already in GameStagePlayData keep their data
    		currentStagePlayData = new GameStageInfoList();
    		currentStagePlayData.stageNum = stage_no;
    		currentStagePlayData.startTime = GetUTCdatetimeAsString();
    		isGameStartPlay = true;
    		
    		if(DEBUG) Log.d(TAG, "setGameStageStart:"+stage_no+" startTime:"+currentStagePlayData.startTime);
    	}
    }
//=================================================================================================
    public static void setGameStageEnd(int stage_no, boolean isSuccess) {
    	// stage_no is not compared with the started stage; the entry keeps the stageNum from
    	// setGameStageStart.
    	if(isGameStartPlay) {
        	appPageID = 5;
        	
    		isGameStartPlay = false;
    		
    		currentStagePlayData.endTime = GetUTCdatetimeAsString();
    		currentStagePlayData.isSuccess = isSuccess;
    		
    		GameStagePlayData.add(currentStagePlayData);
    		
        	if(DEBUG) Log.d(TAG, "Level:"+currentStagePlayData.stageNum+" Start: "+currentStagePlayData.startTime+" End: "+currentStagePlayData.endTime+" isSuccess: "+currentStagePlayData.isSuccess);
    	}
    }
//=================================================================================================
    public static void setUnlockGameStage(int stage_no) {
    	// Keeps the highest stage seen: unlocking 5 and then 3 leaves 5.
    	if(lastGameUnlockStage < stage_no) {
    		lastGameUnlockStage = stage_no;
    	}
    }
//=================================================================================================
    public static void setFinalGame() {
    	if(DEBUG) Log.d(TAG, ">>>>> setFinalGame:true");
    	isFinalGame = true;
    }
//=================================================================================================
    public static void setUsePowerToolTip(int power_id) {	
		if(infoPowerTipData != null) {
	    	// power_id indexes the fixed list of MAX_POWER_TOOL_TIP_NUM entries, so it must be from
	    	// 0 to 9. Any other value throws IndexOutOfBoundsException.
	    	infoPowerTipData.get(power_id).useCount++;
	    	if(DEBUG) Log.d(TAG, "Status: setUsePowerToolTip(" + power_id + ")=" + infoPowerTipData.get(power_id).useCount);
		}
    }
//=================================================================================================
	public static Date GetUTCdatetimeAsDate() {
	    // Parses back the same UTC string, read as UTC by StringDateToDate.
	    return StringDateToDate(GetUTCdatetimeAsString());
	}
//=================================================================================================
	public static String GetUTCdatetimeAsString() {
	    // A new formatter on each call, since SimpleDateFormat is not thread-safe. The output is
	    // "yyyy-MM-dd HH:mm:ss" in UTC with no zone suffix.
	    final SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT);
	    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
	    return sdf.format(new Date());
	}
//=================================================================================================
	    public static Date StringDateToDate(String StrDate) {
	        Date dateToReturn = null;
	        // The text is read as UTC, the zone of GetUTCdatetimeAsString. On a parse failure
	        // this returns null.
	        SimpleDateFormat dateFormat = new SimpleDateFormat(DATEFORMAT);
	        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

	        try {
	            dateToReturn = dateFormat.parse(StrDate);
	        }
	        catch (ParseException e){
	            e.printStackTrace();
	        }

	        return dateToReturn;
	    }
//=================================================================================================
	//Is check tablet
    public static boolean isTablet(Context context) {
        // The mask isolates the size bits, so large and xlarge screens return true and small and
        // normal screens return false.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
//=================================================================================================
	public static void sendHttpRequest() {
		// tracker is null only before the first getInstance, unless it is cleared elsewhere.
		if (appTrackEnable && tracker != null) {
			StringBuilder buf = new StringBuilder(SERVER_LOCATION + "/TrackData/Receiver?");
			
			try {
				buf.append("AppName="+URLEncoder.encode(APP_NAME,"UTF-8"));
				buf.append("&Platform=Android" + "&");
				buf.append("&Version="+URLEncoder.encode(APP_VERSION,"UTF-8"));
				buf.append("&DeviceId="+URLEncoder.encode(DEVICE_UDID,"UTF-8"));
				buf.append("&UserLanguage="+URLEncoder.encode(USER_DEVICE_LANGUAGE,"UTF-8"));
				buf.append("&StartPlayTime="+URLEncoder.encode(startTime,"UTF-8"));
				buf.append("&EndPlayTime="+URLEncoder.encode(GetUTCdatetimeAsString(),"UTF-8"));

				// Referral keys are optional, and each one is added only when present.
				Map<String, String> currentReferral = ReferralReceiver.retrieveReferralParams(context);
				if (currentReferral.get("Promotion") != null)
					buf.append("&Promotion="+URLEncoder.encode(currentReferral.get("Promotion"),"UTF-8"));
				if(currentReferral.get("CampaignId") != null)
					buf.append("&S01="+URLEncoder.encode(currentReferral.get("CampaignId"),"UTF-8"));
				// S02 is always included, as 1 for a tablet and 0 otherwise.
				buf.append("&S02=" + (isTablet(context) ? "1" : "0"));
				if(currentReferral.get("PackageName") != null)
					buf.append("&S03="+URLEncoder.encode(currentReferral.get("PackageName"),"UTF-8"));
				if(currentReferral.get("PageId") != null)
					buf.append("&S04="+URLEncoder.encode(currentReferral.get("PageId"),"UTF-8"));
				
				// Appended as the text "true" or "false".
				buf.append("&S15="+isFinalGame);
				
				if(lastGameUnlockStage > 0)
						buf.append("&S10="+lastGameUnlockStage);
						
				// Latitude and longitude are joined with a comma that encodes to %2C; for example
				// 0.0,0.0 becomes 0.0%2C0.0.
				buf.append("&S11="+URLEncoder.encode(mLatitude+","+mLongitude,"UTF-8"));
				buf.append("&Remark="+URLEncoder.encode(DEVICE_MODEL,"UTF-8"));
				buf.append("&FirstRun="+(isFirstRun?"1":"0"));
				
				// Only the first three counters are reported, and zero counts are left out. A
				// useCount of 2 at index 1 gives &S08=2, with no S07 or S09 when those counts are
				// 0.
				if(infoPowerTipData != null){
					if(infoPowerTipData.get(0).useCount > 0)
						buf.append("&S07="+URLEncoder.encode(""+infoPowerTipData.get(0).useCount,"UTF-8"));
						
					if(infoPowerTipData.get(1).useCount > 0)
						buf.append("&S08="+URLEncoder.encode(""+infoPowerTipData.get(1).useCount,"UTF-8"));
						
					if(infoPowerTipData.get(2).useCount > 0)
						buf.append("&S09="+URLEncoder.encode(""+infoPowerTipData.get(2).useCount,"UTF-8"));

					if(infoPowerTipData.get(0).triggerCount > 0)
						buf.append("&S12="+URLEncoder.encode(""+infoPowerTipData.get(0).triggerCount,"UTF-8"));

					if(infoPowerTipData.get(1).triggerCount > 0)
						buf.append("&S13="+URLEncoder.encode(""+infoPowerTipData.get(1).triggerCount,"UTF-8"));
						
					if(infoPowerTipData.get(2).triggerCount > 0)
						buf.append("&S14="+URLEncoder.encode(""+infoPowerTipData.get(2).triggerCount,"UTF-8"));
				}
			} catch(Exception e) {
				e.printStackTrace();
				if(DEBUG) Log.d(TAG, "Status: sendHttpRequest URLEncoder ERROR");
			}

			
			tracker.track(buf.toString());
			if(DEBUG) Log.d(TAG, "Status: sendHttpRequest=" + buf.toString());
		}
	}
//=================================================================================================
    public static void sendTrack(Context context, String trackStr) {
    	// Unlike sendHttpRequest, this does not check appTrackEnable, and it sends no power-tool
    	// counters, Remark or FirstRun ordering beyond what is listed.
    	if(tracker != null) {
    		try {
	    		StringBuilder buf = new StringBuilder(SERVER_LOCATION + "/TrackData/Receiver?");
	
				buf.append("AppName="+URLEncoder.encode(APP_NAME,"UTF-8"));
				buf.append("&Platform=Android" + "&");
				buf.append("&Version="+URLEncoder.encode(APP_VERSION,"UTF-8"));
				buf.append("&DeviceId="+URLEncoder.encode(DEVICE_UDID,"UTF-8"));
				buf.append("&UserLanguage="+URLEncoder.encode(USER_DEVICE_LANGUAGE,"UTF-8"));
				buf.append("&StartPlayTime="+URLEncoder.encode(startTime,"UTF-8"));
				buf.append("&EndPlayTime="+URLEncoder.encode(GetUTCdatetimeAsString(),"UTF-8"));
				buf.append("&S11="+URLEncoder.encode(mLatitude+","+mLongitude,"UTF-8"));
				buf.append("&FirstRun="+(isFirstRun?"1":"0"));
				
				Map<String, String> currentReferral = ReferralReceiver.retrieveReferralParams(context);
				if (currentReferral.get("Promotion") != null)
					buf.append("&Promotion="+URLEncoder.encode(currentReferral.get("Promotion"),"UTF-8"));
				if(currentReferral.get("CampaignId") != null)
					buf.append("&S01="+URLEncoder.encode(currentReferral.get("CampaignId"),"UTF-8"));
				buf.append("&S02=" + (isTablet(context) ? "1" : "0"));
				if(currentReferral.get("PackageName") != null)
					buf.append("&S03="+URLEncoder.encode(currentReferral.get("PackageName"),"UTF-8"));
				if(currentReferral.get("PageId") != null)
					buf.append("&S04="+URLEncoder.encode(currentReferral.get("PageId"),"UTF-8"));
				
				buf.append("&S15="+isFinalGame);
				
				if(lastGameUnlockStage > 0)
						buf.append("&S10="+lastGameUnlockStage);
				
				// trackStr is appended as given, so it should carry its own leading "&" and
				// encoded values.
				buf.append(trackStr);
				
				tracker.track(buf.toString());
				// The whole URL is encoded again for the log only; the tracked string is
				// unchanged.
				if(DEBUG) Log.d(TAG, "Status: sendTrack=" + URLEncoder.encode(buf.toString(),"UTF-8"));
    		}catch(Exception e) {
    			if(DEBUG) Log.d(TAG, "Status: sendTrack URLEncoder ERROR");
    		}
    	}
    }

//=================================================================================================
	
	public static class InfoPowerTool {
		/**
		 * Both counters start at 0 and are reported only when above 0.
		 */
		public int triggerCount;
		public int useCount;
		public InfoPowerTool() {
			this.triggerCount = 0;
			this.useCount = 0;
		}

	}
	
	
}
