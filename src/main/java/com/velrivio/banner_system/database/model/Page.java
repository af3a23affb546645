/*
 * Mutable holder for one page: plain getters and setters over its fields, plus the list of banners
 * that belongs to it. No method checks or converts a value, so orientation, layout format and
 * location hold whatever the caller sets.
 */
package com.velrivio.banner_system.database.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the page table with its banners. A page is known by its page id, orientation
 * (1 portrait, 2 landscape) and location; its layout format is 0 for one column, 1 for two.
 */
public class Page {

    /** Stored as its ordinal. */
    public enum Location {
        /**
         * Reordering or inserting constants changes their ordinals, so pages stored earlier would
         * read back with another location.
         */
        LOCAL, REMOTE
    }

    private long id;
    private int orientation;
    private String bannerType;
    private String layoutType;
    private int pageId;
    private String pageName;
    private int layoutFormat;
    private Location location;
    /**
     * Starts empty rather than null, so a new page can be filled through getBanners() without
     * calling the setter first.
     */
    private List<Banner> banners = new ArrayList<Banner>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public int getLayoutFormat() {
        return layoutFormat;
    }

    public void setLayoutFormat(int layoutFormat) {
        this.layoutFormat = layoutFormat;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Hands out the page's own list, not a copy, so adding or removing through it changes this
     * page.
     */
    public List<Banner> getBanners() {
        return banners;
    }

    /**
     * Keeps the given list itself, so later changes the caller makes to that list show up in this
     * page.
     */
    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }
}
