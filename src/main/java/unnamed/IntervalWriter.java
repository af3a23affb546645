package unnamed;

/**
 * Runnable that stores the interval as a decimal string under "postitial-interval", for example 30
 * becomes "30".
 */
final class IntervalWriter implements Runnable {
    private Settings2 settings;
    private int interval;

    IntervalWriter(Settings2 settings, int interval) {
        this.settings = settings;
        this.interval = interval;
    }

    @Override
    public final void run() {
        // A failed cache write is caught here and not rethrown.
        try {
            this.settings.cache.put("postitial-interval", String.valueOf(this.interval));
        } catch (AdException e) {
            Logger logger = Settings2.logger;
        }
    }
}
