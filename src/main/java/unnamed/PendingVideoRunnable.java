/*
 * Runs on connection and shows the pending view, if any, with a VideoLoadCallback wrapping the
 * stored callback.
 */
package unnamed;

final class PendingVideoRunnable implements Runnable {
    final RichMediaLoader loader;
    private AdService service;

    PendingVideoRunnable(RichMediaLoader loader, AdService service) {
        this.loader = loader;
        this.service = service;
    }

    @Override
    public final void run() {
        if (loader.pendingView != null) {
            Callback callback = loader.pendingCallback;
            service.showVideo(loader.pendingView, new VideoLoadCallback(this, callback));
            // Cleared right after the hand-off, so a later connection doesn't show it again.
            loader.pendingView = null;
        }
    }
}
