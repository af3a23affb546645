package unnamed;

/**
 * The answer to AdProvider.loadAd: whether an ad was loaded into the container, whether it is
 * ready to show, and the step that the one who shows it calls once it is on screen (beacons, the
 * start of a video); that step is null when nothing was loaded.
 */
public final class AdResult {
    public final boolean success;
    public final boolean ready;
    public final Callback onShown;

    /**
     * onShown may be null when success is false, so check success before calling it.
     */
    public AdResult(final boolean success, final boolean ready, final Callback onShown) {
        this.success = success;
        this.ready = ready;
        this.onShown = onShown;
    }
}
