package unnamed;

/**
 * Runnable that saves the log-event-disabled flag to the settings cache as "true" or "false",
 * quietly dropping any AdException from the write.
 */
final class LogEventDisabledWriter implements Runnable {
    private PostitialSettings settings;
    private boolean logEventDisabled;

    LogEventDisabledWriter(PostitialSettings settings, boolean disabled) {
        this.settings = settings;
        this.logEventDisabled = disabled;
    }

    @Override
    public final void run() {
        try {
            this.settings.cache.put("postitial-logevent-disabled", String.valueOf(this.logEventDisabled));
        } catch (AdException e) {
        }
    }
}
