package unnamed;

/**
 * Runnable that writes one interval value to the settings cache as a decimal string, for example 5
 * becomes "5"; any AdException is ignored.
 */
final class IntervalWriter implements Runnable {
    private PostitialSettings settings;
    private int interval;

    IntervalWriter(PostitialSettings settings, int interval) {
        this.settings = settings;
        this.interval = interval;
    }

    @Override
    public final void run() {
        try {
            this.settings.cache.put("postitial-interval", String.valueOf(this.interval));
        } catch (AdException e) {
        }
    }
}
