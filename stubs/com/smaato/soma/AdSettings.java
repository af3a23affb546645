/* Stand-in for the Smaato SOMA SDK (no registry serves it): what a banner request asks for. */
package com.smaato.soma;

public class AdSettings {
    public AdType adType = AdType.IMAGE;
    public AdDimension adDimension = AdDimension.DEFAULT;
    public int publisherId;
    public int adspaceId;
    public int bannerWidth;
    public int bannerHeight;
    public boolean dimensionStrict;

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    public void setAdDimension(AdDimension adDimension) {
        this.adDimension = adDimension;
    }

    public void setPublisherId(int publisherId) {
        this.publisherId = publisherId;
    }

    public void setAdspaceId(int adspaceId) {
        this.adspaceId = adspaceId;
    }

    public void setBannerWidth(int bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public void setDimensionStrict(boolean dimensionStrict) {
        this.dimensionStrict = dimensionStrict;
    }
}
