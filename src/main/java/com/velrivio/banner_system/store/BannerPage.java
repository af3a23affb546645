/*
 * Holds the banners for one page drawn in a fixed orientation: a flat item list, a pair of lists
 * that split the page into left and right columns outside portrait, and a layout format. The
 * orientation is set once in the constructor, and everything else is filled through setters and
 * stays null until set.
 */
package com.velrivio.banner_system.store;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.util.Pair;

import java.util.List;

public class BannerPage {
    private static final String TAG = "BannerSystem";
    private Context context;
    private List<BannerItem> bannerItems;
    private LayoutFormat format;
    private int orientation;
    public static enum LayoutFormat {
        FORMAT_ONE_COLUMN, FORMAT_TWO_COLUMN
    }
    
    private Pair<List<BannerItem>, List<BannerItem>> landPair;
    
    public BannerPage(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
    }
    
    public List<BannerItem> getBannerItems() {
        return bannerItems;
    }
    
    public void setBannerItems(List<BannerItem> bannerItems) {
        this.bannerItems = bannerItems;
    }
    
    /**
     * Gives the first list of the pair only outside portrait. In portrait it logs and returns null
     * whatever pair was set, and it also returns null while no pair has been set.
     */
    public List<BannerItem> getLeftBanners() {
        List<BannerItem> ret;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ret = null;
            Log.d(TAG, "getLeftBanners - orientation is portrait");
        } else {
            ret = (landPair != null) ? landPair.first : null;
        }
        return ret;
    }
    
    /**
     * Same rule as the left side, but returns the pair's second list.
     */
    public List<BannerItem> getRightBanners() {
        List<BannerItem> ret;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ret = null;
            Log.d(TAG, "getRightBanners - orientation is portrait");
        } else {
            ret = (landPair != null) ? landPair.second : null;
        }
        return ret;
    }
    
    public Pair<List<BannerItem>, List<BannerItem>> getLandPair() {
        return landPair;
    }
    
    public void setLandPair(Pair<List<BannerItem>, List<BannerItem>> pair) {
        landPair = pair;
    }
    
    public LayoutFormat getLayoutFormat() {
        return format;
    }
    
    public void setLayoutFormat(LayoutFormat format) {
        this.format = format;
    }
}
