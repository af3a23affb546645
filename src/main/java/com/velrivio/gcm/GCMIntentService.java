/*
 * Receives GCM callbacks on the library's background service. Registration and unregistration are
 * passed to UtilServer so the push server is told about the device. Each incoming message is
 * checked, compared with the last one seen and forwarded to ServicePushAlert as an ACTION_NOTIFY
 * intent. The last message text lives in a static field that every instance shares, guarded by a
 * static lock.
 */
package com.velrivio.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Makes the duplicate check and the update of lastMessage one step, so two deliveries at once
	 * cannot both pass as new.
	 */
	private static final Object lock = new Object();
	private static String lastMessage;
	private static final String TAG = "VelrivioGCM";
	
	public GCMIntentService() {
		// The same sender ID RegisterGCM passes to GCMRegistrar.register when it asks for a new
		// registration.
		super(RegisterGCM.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered - regId: " + registrationId);
		UtilServer.register(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		// The server-side flag is set only by UtilServer.accessHostCHK, so UnSubscribe is sent
		// only for a device whose CHK request succeeded.
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			UtilServer.unregister(context, registrationId);
		} else {
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		
		Log.d(TAG, "onMessage, getExtras=" + intent.getExtras());
		
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		
		String subscript = intent.getExtras().getString("Subscript");
		Log.d(TAG, "subscript: " + subscript);
		// A Subscript of -1 ends handling with no notification; for example "-1" parses to -1 and
		// returns here, while "3" goes on.
		if (Integer.valueOf(subscript) == -1) {
			Log.d(TAG, "uninstall GCM detected");
			return;
		}
		
		// Drop a message identical to the previous one
		synchronized (lock) {
			String newMessage = bundle.getString("Message");
			Log.d(TAG, "GCM message: " + newMessage);
			// Only the Message text is compared, so a repeat of the same Message is dropped even
			// if its Title or Text differs; the first message always passes because lastMessage
			// starts as null.
			if (newMessage.equals(lastMessage)) {
				Log.d(TAG, "skip same content");
				return;
			}
			lastMessage = newMessage;
		}
		
		// Message goes into EXTRA_LINK, which ServicePushAlert reads as the link that tapping the
		// notification opens.
		Intent serviceIntent = new Intent(getApplicationContext(), ServicePushAlert.class);
        serviceIntent.putExtra(RegisterGCM.EXTRA_LINK,intent.getExtras().getString("Message"));
        serviceIntent.putExtra(RegisterGCM.EXTRA_TITLE,intent.getExtras().getString("Title"));
        serviceIntent.putExtra(RegisterGCM.EXTRA_SUBSCRIPT,intent.getExtras().getString("Subscript"));
        serviceIntent.putExtra(RegisterGCM.EXTRA_TEXT,intent.getExtras().getString("Text"));
        
        serviceIntent.setAction(RegisterGCM.ACTION_NOTIFY);
		startService(serviceIntent);
		
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		return super.onRecoverableError(context, errorId);
	}
}
