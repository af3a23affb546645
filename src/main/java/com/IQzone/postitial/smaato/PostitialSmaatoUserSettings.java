package com.IQzone.postitial.smaato;

import com.smaato.soma.UserSettings;

/**
 * What the SDK tells the Smaato ad server about the user: nothing beyond the request, and no
 * location.
 */
public final class PostitialSmaatoUserSettings {
    /**
     * One UserSettings with the library's defaults, shared by every Smaato request in the process.
     */
    private static final UserSettings settings = new UserSettings();

    private PostitialSmaatoUserSettings() {
    }

    public static UserSettings getSettings() {
        return settings;
    }

    public static boolean isLocationUpdateEnabled() {
        return false;
    }
}
