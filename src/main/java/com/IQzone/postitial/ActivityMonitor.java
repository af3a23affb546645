package com.IQzone.postitial;

import android.app.Activity;
import android.content.Intent;

/**
 * The host app's activities report their lifecycle here, so that the SDK can tell when the user
 * leaves the app.
 */
public interface ActivityMonitor {
    /**
     * Postitial.getMonitor returns the SDK's one implementation, a SafeActivityMonitor around
     * ActivityMonitorImpl.
     */
    public void disableFor(long ms);
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    public void onPaused(Activity activity);
    public void onResumed(Activity activity);
    public void onStartActivityForResult(Activity activity, Intent data, int requestCode);
}
