/*
 * Starts a view intent for a banner link, and checks whether an active network is connected.
 */
package com.velrivio.banner_system;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

/**
 * Opens a banner's link (a market:// or http link) and tells whether the device is online.
 */
public class BannerDirectUrl {
    private static final String TAG = "BannerSystem";

    public static void openDirectUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the call work from a non-activity context such as the application's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A link that no installed app can open is logged and dropped rather than thrown.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.e(TAG, "openDirectUrl - no activity for " + url);
        }
    }

    public static boolean connectionPresent(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as offline.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
