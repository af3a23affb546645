package unnamed;

/**
 * Delivers a request stored while the service was disconnected, once it connects; does nothing if
 * none is pending.
 */
final class PendingVideoRunnable implements Runnable {
    final RichMediaLoader loader;
    private AdService task;

    PendingVideoRunnable(RichMediaLoader loader, AdService task) {
        this.loader = loader;
        this.task = task;
    }

    @Override
    public final void run() {
        if (loader.pendingView != null) {
            Callback c = loader.pendingCallback;
            task.showVideo(loader.pendingView, new VideoLoadCallback(this, c));
            loader.pendingView = null;
        }
    }
}
