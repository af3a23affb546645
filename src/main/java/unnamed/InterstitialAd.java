package unnamed;

/**
 * The host activity's side of the interstitial: show() puts the ad that waits for it on screen.
 */
public interface InterstitialAd extends HostService {
    /**
     * Takes no ad: the ad shown is the one already waiting for the host.
     */
    void show();
}
