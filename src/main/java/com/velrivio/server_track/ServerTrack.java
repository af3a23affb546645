package com.velrivio.server_track;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's tracking URLs to the tracking server, each as an HTTP GET, off the main thread
 * and in order. A URL stays queued in the preferences until the server has answered it, so the
 * tracks made offline are sent by a later track or by flushTrackQueue().
 */
public class ServerTrack {
	private static final String TAG = "VelrivioSDK";
	private static final String PREFS = "velrivio-track-queue";
	private static final String KEY_QUEUE = "queue";

	private static ServerTrack instance;

	private final Context context;
	/**
	 * One thread, so URLs go out in queue order and two flushes never send the same head at once.
	 */
	private final ExecutorService sender = Executors.newSingleThreadExecutor();

	private ServerTrack(Context context) {
		this.context = context;
	}

	/** The application's tracker. */
	public static synchronized ServerTrack getInstance(Context context) {
		Context application = context.getApplicationContext();
		// A new application context replaces the tracker; it only ever holds the application
		// context, never an activity.
		if (instance == null || instance.context != application)
			instance = new ServerTrack(application);
		return instance;
	}

	public void track(String url) {
		// Both this and removeFirst read, change and rewrite the whole queue, so the lock keeps
		// either from losing the other's change.
		synchronized (this) {
			List<String> queue = loadQueue();
			queue.add(url);
			saveQueue(queue);
		}
		flushTrackQueue();
	}

	/** Sends the queued URLs when the device is online. */
	public void flushTrackQueue() {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			Log.d(TAG, "ServerTrack: offline, tracks stay queued");
			return;
		}
		sender.execute(new Runnable() {
			@Override
			public void run() {
				String url;
				// Stops at the first URL that can't be sent, keeping it and those after it queued
				// in order.
				while ((url = first()) != null && send(url))
					removeFirst();
			}
		});
	}

	private boolean send(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// 5 s to connect and 10 s to read; a timeout is an IOException and keeps the URL
			// queued.
			connection.setConnectTimeout(5 * 1000);
			connection.setReadTimeout(10 * 1000);
			int code = connection.getResponseCode();
			connection.disconnect();
			Log.d(TAG, "ServerTrack: " + code + " for " + url);
			// Any HTTP answer counts as sent, whatever its code; only an IOException keeps the
			// URL.
			return true;
		} catch (IOException e) {
			Log.d(TAG, "ServerTrack: kept in queue, " + e.getMessage());
			return false;
		}
	}

	private synchronized String first() {
		List<String> queue = loadQueue();
		return queue.isEmpty() ? null : queue.get(0);
	}

	private synchronized void removeFirst() {
		List<String> queue = loadQueue();
		queue.remove(0);
		saveQueue(queue);
	}

	private List<String> loadQueue() {
		String stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_QUEUE, "");
		// The queue is stored joined by newlines and split on them, so a URL must not contain a
		// newline.
		return stored.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(stored.split("\n")));
	}

	private void saveQueue(List<String> queue) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_QUEUE, TextUtils.join("\n", queue)).commit();
	}
}
