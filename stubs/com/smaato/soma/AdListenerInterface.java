/* Stand-in for the Smaato SOMA SDK (no registry serves it): told on the main thread when a banner request ends. */
package com.smaato.soma;

public interface AdListenerInterface {
    void onReceiveAd(AdDownloaderInterface downloader, ReceivedBannerInterface banner);
}
