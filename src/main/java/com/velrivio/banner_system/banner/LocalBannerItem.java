/*
 * Holds one entry of the bundled banners list: its type, asset path relative to banners/, package
 * and target link.
 */
package com.velrivio.banner_system.banner;

public class LocalBannerItem {

    private String bannerType;
    private String localPath;
    private String packageName;
    private String targetLink;

    /**
     * The constructor is package-private, so only code in this package creates items.
     * LocalBanner's parser passes the four JSON fields in this order, and the generator's filters
     * call equals on type and package.
     */
    LocalBannerItem(String type, String path, String name, String link) {
        this.bannerType = type;
        this.localPath = path;
        this.packageName = name;
        this.targetLink = link;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTargetLink() {
        return targetLink;
    }

    public void setTargetLink(String targetLink) {
        this.targetLink = targetLink;
    }
}
