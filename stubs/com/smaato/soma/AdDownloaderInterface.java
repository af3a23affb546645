/* Stand-in for the Smaato SOMA SDK (no registry serves it): requests banners from the ad server. */
package com.smaato.soma;

public interface AdDownloaderInterface {
    AdSettings getAdSettings();

    void setUserSettings(UserSettings settings);

    void setLocationUpdateEnabled(boolean enabled);

    void addAdListener(AdListenerInterface listener);

    /** Requests a banner; the listeners get the answer on the main thread. */
    void asyncLoadNewBanner();

    /** Tells the ad server that the last banner was shown. */
    void asyncLoadBeacons();
}
