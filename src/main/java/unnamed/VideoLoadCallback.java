/*
 * Wraps the callback for a pending video. On the service's answer, it clears the loader's pending
 * view and callback, then forwards the payload if a callback was given.
 */
package unnamed;

import android.widget.RelativeLayout;

final class VideoLoadCallback implements unnamed.Callback {
    private PendingVideoRunnable runnable;
    private Callback callback;

    VideoLoadCallback(PendingVideoRunnable runnable, Callback callback) {
        this.runnable = runnable;
        this.callback = callback;
    }

    @Override
    public final Object call(Object payload) {
        // A payload that isn't a RelativeLayout throws ClassCastException before the pending state
        // is cleared.
        RelativeLayout view = (RelativeLayout) payload;
        runnable.loader.pendingView = null;
        runnable.loader.pendingCallback = null;
        if (callback != null) {
            this.callback.call(view);
        }
        return null;
    }
}
