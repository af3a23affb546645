/*
 * Integer codes for banner sources; AdmobView and CrossBannerView pass theirs to onBannerClick.
 */
package com.velrivio.banner_system.ingamebanner;

public class AdModule {
    public static final int PowerToolTip = 0;
    public static final int CrossSelling = 1;
    public static final int LansaVia = 2;
    public static final int Admob = 3;
}
