package com.velrivio.banner_system;

import com.velrivio.banner_system.store.BannerStore;

/**
 * Settings of the banner system, shared by its pages and in-game banners. The rates weigh the
 * in-game modules in InGameBannerView's rotation; the times are in milliseconds except
 * LANSAVIA_REFRESH_TIME, which is in seconds.
 */
public class BannerConfiguration {

    /** Set by the banner pages when they open; null when the app ships no banners/Banners.json. */
    public static BannerStore bannerStore = null;

    public static boolean DEBUG = false;

    public static String ADMOB_API_KEY = "YOUR_ADMOB_API_KEY";
    public static String LANSAVIA_API_KEY = "YOUR_LANSAVIA_API_KEY";

    /**
     * The three rotation rates add up to 100 (30 + 40 + 30).
     */
    public static int CROSS_SELLING_RATE = 30;
    public static int LANSAVIA_ROTATE_RATE = 40;
    public static int ADMOB_ROTATE_RATE = 30;
    public static int POWER_TOOL_TIP_RATE = 20;

    public static int CROSS_SELLING_ROTATE_TIME = 10000;
    public static int ADBANNER_MODULE_ROTATE_TIME = 30000;
    /**
     * 30 seconds is 30000 ms, the same span as ADBANNER_MODULE_ROTATE_TIME.
     */
    public static int LANSAVIA_REFRESH_TIME = 30;
}
