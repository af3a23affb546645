package unnamed;

/**
 * The kinds of ad that AdProvider.loadAd loads: static images, rich media and video, as an
 * interstitial, a medium rectangle or a banner.
 */
public enum AdFormat {
    /**
     * Each constant pairs a kind of content with a placement; VIDEO names no placement.
     */
    RICH_MEDIA_INTERSTITIAL, VIDEO, STATIC_INTERSTITIAL, STATIC_MED_RECT, STATIC_BANNER, RICH_MEDIA_MED_RECT,
    RICH_MEDIA_GENERIC, RICH_MEDIA_BANNER
}
