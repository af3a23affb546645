package com.facebook;

import android.app.Activity;

/**
 * Stand-in for the Facebook SDK 3.x Session (the sign-in service is not rebuilt): opening the
 * active session signs in at once, with no login screen and no network, and closing it signs out;
 * the status callback hears of both.
 */
public class Session {

	private static Session activeSession;

	private final StatusCallback callback;
	private SessionState state = SessionState.OPENED;

	private Session(final StatusCallback callback) {
		this.callback = callback;
	}

	public static synchronized Session getActiveSession() {
		return activeSession;
	}

	public static Session openActiveSession(final Activity activity, final boolean allowLoginUI, final StatusCallback callback) {
		final Session session = new Session(callback);
		synchronized (Session.class) {
			activeSession = session;
		}
		callback.call(session, session.state, null);
		return session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		callback.call(this, state, null);
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}
}
