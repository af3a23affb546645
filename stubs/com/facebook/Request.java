package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK 3.x Request (the Graph service is not rebuilt): a status update
 * made with an open session is recorded as a post on the user's feed, readable with
 * getPostedMessages; without one it fails. The callback hears the outcome on the main thread.
 */
public class Request {

	private static final List<String> postedMessages = new ArrayList<String>();

	private final Session session;
	private final String message;
	private final Callback callback;

	private Request(final Session session, final String message, final Callback callback) {
		this.session = session;
		this.message = message;
		this.callback = callback;
	}

	public static Request newStatusUpdateRequest(final Session session, final String message, final Callback callback) {
		return new Request(session, message, callback);
	}

	public static synchronized List<String> getPostedMessages() {
		return new ArrayList<String>(postedMessages);
	}

	public void executeAsync() {
		final Response response;
		if (session != null && session.isOpened()) {
			synchronized (Request.class) {
				postedMessages.add(message);
			}
			response = new Response(null);
		} else {
			response = new Response(new FacebookRequestError("An active session is required to post"));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}

	public interface Callback {
		void onCompleted(Response response);
	}
}
