/*
 * Immutable pair of a page id and a banner id that names one page_banner row. equals and hashCode
 * compare both ids, so keys work in sets and as map keys.
 */
package com.velrivio.banner_system.database.data;

public class PageBannerKey {

    private final long pageId;

    private final long bannerId;

    public PageBannerKey(long pageId, long bannerId) {
        this.pageId = pageId;
        this.bannerId = bannerId;
    }

    public long getPageId() {
        return pageId;
    }

    public long getBannerId() {
        return bannerId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each long is folded to an int by xoring its high and low halves, then mixed with 31. For
        // bannerId 7 and pageId 3: 31*1+7 = 38, then 31*38+3 = 1181.
        result = prime * result + (int) (bannerId ^ (bannerId >>> 32));
        result = prime * result + (int) (pageId ^ (pageId >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof PageBannerKey))
            return false;
        PageBannerKey other = (PageBannerKey) obj;
        if (bannerId != other.bannerId)
            return false;
        if (pageId != other.pageId)
            return false;
        return true;
    }
}
