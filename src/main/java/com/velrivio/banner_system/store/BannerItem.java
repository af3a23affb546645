package com.velrivio.banner_system.store;

import android.graphics.Bitmap;

/**
 * One banner ready to draw: its image, link and kind, from the local or the remote list.
 */
public class BannerItem {

    /** Same constants, in the same order, as Banner.Location: the two are mapped by ordinal. */
    public enum Location {
        /**
         * Adding or moving a constant in only one of the two enums would map banners to the wrong
         * location.
         */
        LOCAL, REMOTE
    }

    private String type;
    private int bannerId;
    private String targetLink;
    private String packageName;
    private int order;
    private Bitmap bitmap;
    private Location location;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public String getTargetLink() {
        return targetLink;
    }

    public void setTargetLink(String targetLink) {
        this.targetLink = targetLink;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * The item keeps the bitmap it was given, so recycling that bitmap elsewhere affects this item
     * too.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
