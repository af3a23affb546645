/*
 * Runnable that writes one enabled flag to the settings cache as the string "true" or "false"; an
 * AdException thrown by the write is caught and ignored, so no failure is reported.
 */
package unnamed;

final class AdsEnabledWriter implements Runnable {
    private PostitialSettings settings;
    private boolean adsEnabled;

    AdsEnabledWriter(PostitialSettings settings, boolean enabled) {
        this.settings = settings;
        this.adsEnabled = enabled;
    }

    @Override
    public final void run() {
        try {
            this.settings.cache.put("postitial-ads-enabled", String.valueOf(this.adsEnabled));
        } catch (AdException e) {
        }
    }
}
