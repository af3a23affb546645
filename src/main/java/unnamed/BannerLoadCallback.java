/*
 * Wraps the callback for a banner that was pending. When the service answers, it clears the
 * loader's pending banner and callback, then forwards the payload if a callback was given.
 */
package unnamed;

final class BannerLoadCallback implements Callback {
    private PendingBannerRunnable runnable;
    private Callback callback;

    BannerLoadCallback(PendingBannerRunnable runnable, Callback callback) {
        this.runnable = runnable;
        this.callback = callback;
    }

    @Override
    public final Object call(Object payload) {
        Void view = (Void) payload;
        runnable.loader.pendingBanner = null;
        runnable.loader.pendingCallback = null;
        if (callback != null) {
            callback.call(view);
        }
        return null;
    }
}
