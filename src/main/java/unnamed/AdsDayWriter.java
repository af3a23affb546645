/*
 * Runnable that stores one ads-day number in the settings cache as a decimal string, for example 3
 * becomes "3"; an AdException from the write is dropped.
 */
package unnamed;

final class AdsDayWriter implements Runnable {
    private PostitialSettings settings;
    private int adsDay;

    AdsDayWriter(PostitialSettings settings, int adsDay) {
        this.settings = settings;
        this.adsDay = adsDay;
    }

    @Override
    public final void run() {
        try {
            this.settings.cache.put("postitial-ads-day", String.valueOf(this.adsDay));
        } catch (AdException e) {
        }
    }
}
