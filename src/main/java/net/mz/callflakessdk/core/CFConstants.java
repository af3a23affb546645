/*
 * Collects the SDK's shared constants: the logging switch and tag, receiver class names,
 * preference file and key names, timing values, the autocomplete endpoint and user agent, and
 * intent keys.
 */
package net.mz.callflakessdk.core;

final class CFConstants {
	/**
	 * The private constructor throws, so the class cannot be instantiated, even through
	 * reflection.
	 */
	private CFConstants() {
		throw new UnsupportedOperationException("This class is non-instantiable");
	}

	/**
	 * Unlike the other fields this one is not final, so logging can be switched on at run time.
	 */
	public static boolean LOGGING_ENABLED = false;
	public static final String TAG = "CallFlakesSDK";

	/**
	 * Receiver names are kept as fully qualified class-name strings.
	 */
	public static final String PHONE_CALL_FINISH_RECEIVER_NAME = "net.mz.callflakessdk.ActivityCallTerminate.FinishReceiver";
	public static final String PHONE_STATE_RECEIVER_NAME = "net.mz.callflakessdk.core.ReceiverCall";
	public static final String PHONE_STATE_RECEIVER_NAME_EXTRA = "net.mz.callflakes.receivers.ReceiverCall";

    public static final String PREFS_NAME_CALLFLAKES_SDK = "CallFlakesSDK";
    public static final String PREF_KEY_ENABLE_POST_CALL_SCREEN = "ENABLE_POST_CALL_SCREEN";

	public static final String PREF_KEY_APP_NAME = "APP_NAME";
	public static final String PREF_KEY_APP_URL = "APP_URL";
	public static final String PREF_KEY_DEVICE_ID = "DEVICE_ID";
    public static final String PREF_KEY_APP_SHARE_INTENT = "APP_SHARE_INTENT";
	public static final String PREF_KEY_USER_ACCEPT_SHOWN = "USER_ACCEPT_SHOWN";
	public static final String PREF_KEY_APP_SHARE_INTENT_FLAGS = "APP_SHARE_INTENT_FLAGS";

	/**
	 * 20000 milliseconds, that is twenty seconds.
	 */
	public static final long MSECS_BEFORE_CALL_TERMINATE_AUTOHIDE = 20000;

	/**
	 * The base string ends with "&", so further query parameters can be appended directly to it.
	 */
	public static final String URL_AUTO_COMPLETE = "http://www.google.com/complete/search?hl=en&client=android&";
	public static final String USER_AGENT = "Mozilla/6.0 (Windows NT 6.2; WOW64; rv:16.0.1) Gecko/20121011 Firefox/16.0.1";

	public static final int CALL_ACTION_CALL = 1;

	public static final int INTENT_ACTION_CALL_FINISHED = 1;
    public static final int REQUEST_CODE_PICK_CONTACT = 29272;

    public static final float DENSITY_SCALE_SHIFT = 0.5f;
    public static final int POST_CALL_SCREEN_APPEARANCES_COUNT_DEFAULT = 0;

    // Intent keys
	public static final String INTENT_ACTION_SHARE = "SHARE";
	public static final String INTENT_KEY_CALLFLAKES_SDK = "CALLFLAKES_SDK";
	public static final String INTENT_KEY_CALL_FINISHED = "CALL_FINISHED";
	public static final String INTENT_KEY_PHONE_NUMBER = "PHONE_NUMBER";

    /**
     * 1000 milliseconds, that is one second.
     */
    public static final long MSECS_BETWEEN_AUTOCOMPLETE_REQUESTS = 1000L;

    public static final String WAKELOCK_NAME_UNLOCK_SCREEN = "CallFlakesSDKScreenUnlock";
}
