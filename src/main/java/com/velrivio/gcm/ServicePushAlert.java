/*
 * Handles the intents that drive the push notification. ACTION_NOTIFY posts a notification built
 * from the message extras. ACTION_BROWSER opens the stored link and removes the notification, and
 * ACTION_DISMISS only removes it. Tapping the notification sends a pending intent with
 * ACTION_BROWSER back into this same service, so one message passes through the service twice.
 * Every notification uses RegisterGCM.NOTIFICATION_ID, so a new one replaces the one already
 * shown.
 */
package com.velrivio.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.velrivio.dev.AppInfo;

public class ServicePushAlert extends IntentService 
{
	NotificationCompat.Builder builder;
	private NotificationManager mNotificationManager;
	
	public ServicePushAlert() {
		super(AppInfo.PACKAGE_NAME);
	}

    @Override
    protected void onHandleIntent(Intent intent) { 
    	    	
    	NotificationManager notificationManager =
    		    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    	
        final String action = intent.getAction();
        Log.d(RegisterGCM.TAG, "onHandleIntent - action: " + action);
        
        if (action.equals(RegisterGCM.ACTION_NOTIFY)) {
            final String link = intent.getStringExtra(RegisterGCM.EXTRA_LINK);
               
            issueNotification(intent, link);
        } else if (action.equals(RegisterGCM.ACTION_BROWSER)) {
        	// Reads "BROWSE_LINK", the key issueNotification puts on the tap intent, not
        	// EXTRA_LINK.
        	final String link = intent.getStringExtra("BROWSE_LINK");
        	Log.d(RegisterGCM.TAG, "ServicePushAlert - onHandleIntent - link: " + link);
        	
        	try {
        		Intent i = new Intent("android.intent.action.VIEW",Uri.parse(link));
        		i.addCategory(Intent.CATEGORY_BROWSABLE);
        		// With no component set, the system picks among browsable activities that handle
        		// VIEW for this URI.
        		i.setComponent(null);
        		
        		// NEW_TASK is needed because startActivity is called from a service rather than an
        		// activity.
        		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
           		          Intent.FLAG_ACTIVITY_CLEAR_TOP);
           		startActivity(i);
          	} catch (Exception e) {
          		e.printStackTrace();
          	}
        	// Runs even when the launch threw, because the exception is caught above.
        	notificationManager.cancel(RegisterGCM.NOTIFICATION_ID);
        } else if (action.equals(RegisterGCM.ACTION_DISMISS)) {
        	notificationManager.cancel(RegisterGCM.NOTIFICATION_ID);
        }
    }
    
    private void issueNotification(Intent intent, String link) {
    	SharedPreferences preferences = getSharedPreferences("velrivio-sdk-data", MODE_PRIVATE);
        // The gcm_icon drawable is looked up in the package saved under this preference key.
        String packageName = preferences.getString("com.velrivio.sdk.package", "");
        Log.d(RegisterGCM.TAG, "issueNotification - link: " + link +  ", packageName: " + packageName);
		
        
        mNotificationManager =
        	(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    	
    	// Set browser
    	PendingIntent browsePendingIntent = null;
    	Intent intentBrowse = new Intent(this, ServicePushAlert.class);
    	intentBrowse.setAction(RegisterGCM.ACTION_BROWSER);
    	intentBrowse.putExtra("BROWSE_LINK",link);
    	
    	        
        int resID_icon = getResources().getIdentifier("gcm_icon", "drawable", packageName);
        
        // With no icon the notification is not posted at all, and only an error is logged.
        if(resID_icon == 0) {
        	Log.e(RegisterGCM.TAG, "GCM notification icon ID is 0");
        } else {
        	
        	// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so a
        	// tap carries the newest link.
        	browsePendingIntent =
        	        PendingIntent.getService(
        	        	this, 0, intentBrowse, PendingIntent.FLAG_CANCEL_CURRENT);

        	    
    		// BigTextStyle shows the full Text when the notification is expanded; collapsed, the
    		// same Text is the content text.
    		builder = new NotificationCompat.Builder(this)
    			.setSmallIcon(resID_icon)
    			.setContentTitle(intent.getStringExtra(RegisterGCM.EXTRA_TITLE))
    			.setContentText(intent.getStringExtra(RegisterGCM.EXTRA_TEXT))
    			.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
    			.setStyle(new NotificationCompat.BigTextStyle().
   				         bigText(intent.getStringExtra(RegisterGCM.EXTRA_TEXT)));
    		
    		builder.setContentIntent(browsePendingIntent);
    		
    		issueNotification(builder);
        }

    }
    
    private void issueNotification(NotificationCompat.Builder builder) {
        mNotificationManager =
        	(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    	mNotificationManager.notify(RegisterGCM.NOTIFICATION_ID, builder.build());
    }

}
