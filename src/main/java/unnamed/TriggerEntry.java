/*
 * Immutable pairing of an Ad2 with an after-exit event.
 */
package unnamed;

public final class TriggerEntry {
    public final Ad2 zone;
    public final AfterExitAction trigger;
    public TriggerEntry(final Ad2 zone, final AfterExitAction trigger) {
        this.trigger = trigger;
        this.zone = zone;
    }
}
