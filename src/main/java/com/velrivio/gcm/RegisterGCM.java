/*
 * Starts GCM registration once per process. The constructor either asks GCMRegistrar for a new
 * registration ID, which arrives later through GCMIntentService.onRegistered, or sends an ID that
 * is already stored to the push server on a background task. Static fields hold the action and
 * extra names the other classes share. isInstallGCM turns any repeat construction into a no-op
 * until end() clears it.
 */
package com.velrivio.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.velrivio.dev.AppInfo;

public class RegisterGCM { 

    public static final String TAG = "VelrivioGCM";

    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Set here from GCMRegistrar and again by UtilServer.register; getCHKUrl builds no URL while
     * it is empty.
     */
    public static String GCM_REGISTER_ID = null;

    public static String SMS_TRIGGER = null;
    public static String SENDER_NAME = "Game";
    public static String SERVICE_TYPE = "FAA.CHECK_INSTALL";
    public static String ACTION_DISMISS = "com.velrivio.gcm.ACTION_DISMISS";
    public static String ACTION_NOTIFY = "com.velrivio.gcm.ACTION_NOTIFY";
    public static final String ACTION_BROWSER = "com.velrivio.gcm.ACTION_BROWSER";
    public static String EXTRA_LINK = "com.velrivio.gcm.EXTRA_LINK";
    public static String EXTRA_TITLE = "com.velrivio.gcm.EXTRA_TITLE";
    public static String EXTRA_SUBSCRIPT = "com.velrivio.gcm.EXTRA_SUBSCRIPT";
    public static String EXTRA_TEXT = "com.velrivio.gcm.EXTRA_TEXT";

    private static Context context;
    private static boolean isInstallGCM = false;

    public static int NOTIFICATION_ID = 1;

    public RegisterGCM(Context thecontext) {
        if (isInstallGCM)
            return;
        context = thecontext;

        // The REG request sends this value as its SMSTrigger parameter.
        SMS_TRIGGER = "Game_" + AppInfo.APP_NAME;

        GCM_REGISTER_ID = GCMRegistrar.getRegistrationId(context);

        // Registering is asynchronous: no ID comes back here, and the server is told later from
        // onRegistered.
        if (GCM_REGISTER_ID.equals("")) {
            GCMRegistrar.register(context, SENDER_ID);
        } else {
            Log.v(TAG, "Already registered - regId: " + GCM_REGISTER_ID);
            // The HTTP requests in UtilServer.register block, so they run on an AsyncTask rather
            // than the calling thread.
            new RegisterServerTask(context, GCM_REGISTER_ID).execute();
        }
        
        isInstallGCM = true;
    }
    
    public void end() {
    	// The static context from construction is used, so end() only does work after a
    	// constructor has run.
    	if(isInstallGCM)
    		GCMRegistrar.onDestroy(context);
    	isInstallGCM = false;
    }
    
    private class RegisterServerTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private String regId;

        public RegisterServerTask(Context c, String id) {
            context = c;
            regId = id;
        }

        @Override
        protected Void doInBackground(Void... params) {
            UtilServer.register(context, regId);
            return null;
        }
    }

}
