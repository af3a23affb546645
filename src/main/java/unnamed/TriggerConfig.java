/*
 * Immutable record of an Ad2, an index and an after-exit event.
 */
package unnamed;

public final class TriggerConfig {
    public final Ad2 zone;
    public final int index;
    public final AfterExitAction trigger;
    public TriggerConfig(final Ad2 zone, final int index, final AfterExitAction trigger) {
        this.trigger = trigger;
        this.zone = zone;
        this.index = index;
    }
}
