package unnamed;

import android.content.Intent;

/**
 * AdLoaderBase's launch: asks its ad controller for an ad and, once one is ready, starts the host
 * activity that shows it. The launch callback is told whether it started.
 */
final class RequestTask implements Runnable, Callback {
    private final AdLoaderBase loader;
    private final Callback callback;

    RequestTask(final AdLoaderBase loader, final AfterExitAction afterExitAction, final Callback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public final void run() {
        loader.adManager.requestAd(false, this);
    }

    /** The controller's AdResult. */
    @Override
    public final Object call(final Object answer) {
        final boolean ready = ((AdResult) answer).success;
        if (ready) {
            loader.context.startActivity(new Intent(loader.context, loader.adClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return callback.call(ready);
    }
}
