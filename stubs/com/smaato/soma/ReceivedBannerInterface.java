/* Stand-in for the Smaato SOMA SDK (no registry serves it): the answer to a banner request. */
package com.smaato.soma;

public interface ReceivedBannerInterface {
    ErrorCode getErrorCode();

    AdType getAdType();

    String getImageUrl();

    String getRichMediaData();

    String getMediaFile();

    String getClickUrl();
}
