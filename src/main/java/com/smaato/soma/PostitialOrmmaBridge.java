/*
 * Exposes methods to JavaScript in an ad WebView so the ad can close, expand, resize, open URLs,
 * play video, save pictures and create calendar events. Most calls hand the work to a task object
 * built with this bridge. Those tasks reach the bridge's handler, context and web view through the
 * static accessors. Close and hide also call the ad controller callback. Several entry points are
 * accepted but do nothing. Resize reads the sizes stored earlier by setResizeProperties and posts
 * them to the handler.
 */
package com.smaato.soma;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.smaato.soma.exception.PageRedirectionFailed;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Callback;
import unnamed.ContextAwareWebView;
import unnamed.CreateCalendarEventTask;
import unnamed.Logger;
import unnamed.OpenUrlTask;
import unnamed.RedirectPageTask;
import unnamed.RedirectToUrlTask;
import unnamed.SavePictureTask;
import unnamed.SendCloseMessageTask;
import unnamed.SendExpandMessageTask;
import unnamed.SendMessageWithArgsTask;

public class PostitialOrmmaBridge {

	public final String TAG = "SOMA_Bridge";
	
	private static final Logger logger = new Logger();

	public static final int MRAID_VERSION = 2;
	
	private Handler handler = null;
	private Context context = null;
	private final ContextAwareWebView webView;

	private final Callback adController;
	/**
	 * Last object parsed by setResizeProperties; while it is null, resize does nothing.
	 */
	private JSONObject resizeProperties = null;

	public PostitialOrmmaBridge(Handler handler,
			Context applicationContext, Callback adController, ContextAwareWebView webView) {
		this.handler = handler;
		this.context = applicationContext;
		this.adController = adController;
		this.webView = webView;
	}

	// Accessors used by the bridge's task classes
	public static Handler handlerOf(PostitialOrmmaBridge bridge) {
		return bridge.handler;
	}

	public static Logger getLogger() {
		return logger;
	}

	public static ContextAwareWebView webViewOf(PostitialOrmmaBridge bridge) {
		return bridge.webView;
	}

	public static Context contextOf(PostitialOrmmaBridge bridge) {
		return bridge.context;
	}

@JavascriptInterface
	public void activate(String latLongAcc) {
	}

@JavascriptInterface
	public void close() {
		new SendCloseMessageTask(this).execute();
		// The controller is called with a null argument, the same call hide makes, after the close
		// task has been started.
		adController.call(null);
	}

@JavascriptInterface
	public void createCalendarEvent(String json) {
		new CreateCalendarEventTask(this, json).execute();
	}

@JavascriptInterface
	public void deactivate(String activityType) {
	}

@JavascriptInterface
	public void expand(int width, int height, int x, int y, String url,
			String lockOrientation) {
		// Only x and y reach the task; width, height, url and lockOrientation are not passed on.
		new SendMessageWithArgsTask(this, x, y).execute();
	}

@JavascriptInterface
	public void foundORMMAAd() {
	}

	public WebView getWebView() {
		return this.webView;
	}

@JavascriptInterface
	public void hide() {
		adController.call(null);
	}

@JavascriptInterface
	public void legacyExpand() {
		new SendExpandMessageTask(this).execute();
	}

@JavascriptInterface
	public void legacyExpand(int width, int height, int x, int y, String url,
			String lockOrientation) {
		// Behaves like the no-argument legacyExpand; none of the parameters are used.
		new SendExpandMessageTask(this).execute();
	}

@JavascriptInterface
	public void open(String url) {
		new RedirectPageTask(this, url).execute();
	}

@JavascriptInterface
	public void open(String url, boolean backButtonEnabled,
			boolean refreshButtonEnabled, boolean forwardButtonEnabled) {
		// The button flags are not passed on; only the url reaches the task.
		new RedirectToUrlTask(this, url).execute();
	}

@JavascriptInterface
	public void openMap(String url, boolean fullScreen) {
	}

@JavascriptInterface
	public void playAudio(String url, boolean autoPlay, boolean controls,
			boolean loop, int startStyle, String stopStyle, String backgroundColor) {
	}

@JavascriptInterface
	public void playVideo(String url) {
		new OpenUrlTask(this, url).execute();
	}

@JavascriptInterface
	public void playVideo(String url, boolean startStyle, boolean stopStyle,
			boolean autoPlay, boolean controls, int loop, String audioMuted,
			String exitEventsQueueString) {
	}

@JavascriptInterface
	public void redirectPage(String url) {
		Intent intent;
		try {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Starting an activity from a non-Activity context, such as the application context,
			// requires FLAG_ACTIVITY_NEW_TASK.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (RuntimeException e) {
			// Runtime failures, such as ActivityNotFoundException when nothing handles the URL,
			// propagate unchanged; other exceptions are wrapped in PageRedirectionFailed and
			// thrown unchecked.
			throw e;
		} catch (Exception e) {
			throw rethrowUnchecked(new PageRedirectionFailed(e));
		}
	}

@JavascriptInterface
	public void resize() {
		if (resizeProperties == null) {
			// no resize properties set yet, nothing to resize to
			return;
		}
		// optString returns an empty string for a missing key, so the length checks below skip the
		// resize in that case.
		String width = resizeProperties.optString("width");
		String height = resizeProperties.optString("height");
		if (width != null && height != null && width.length() > 0
				&& height.length() > 0) {
			int w;
			int h;
			try {
				w = Integer.parseInt(width);
				h = Integer.parseInt(height);
			} catch (NumberFormatException e) {
				// a size that is not a whole number leaves the container as it is
				return;
			}
			// Message 103 carries the width in arg1 and the height in arg2; for example,
			// {"width":"320","height":"50"} posts arg1 320 and arg2 50.
			Message message = handler.obtainMessage(103, w, h);
			handler.sendMessage(message);
		}
	}

@JavascriptInterface
	public void resize(int width, int height) {
	}

	/**
	 * Replaces the context used by redirectPage and returned by contextOf; whether it is an
	 * Activity decides if the NEW_TASK flag is added.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

@JavascriptInterface
	public void setResizeProperties(String resizeProperties) {
		try {
			this.resizeProperties = new JSONObject(resizeProperties);
		} catch (JSONException e) {
			// invalid JSON keeps the previous resize properties
		}
	}

@JavascriptInterface
	public void show() {
	}

@JavascriptInterface
	public void showAlert(String message) {
	}

@JavascriptInterface
	public void storePicture(String url) {
		new SavePictureTask(this, url).execute();
	}

	// Throws the given exception without declaring it in the method signature
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original checked exception is thrown while
		// the compiler sees no throws clause; the RuntimeException return type lets callers write
		// throw in front of the call.
		throw (T) thrown;
	}
}
