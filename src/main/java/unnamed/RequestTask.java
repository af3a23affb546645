package unnamed;

import android.content.Intent;

/**
 * InterstitialLauncher's launch: asks its ad controller for an ad and, once one is ready, starts the host
 * activity that shows it. The launch callback is told whether it started.
 */
final class RequestTask implements Runnable, Callback {
    private final InterstitialLauncher launcher;
    private final Callback callback;

    /**
     * afterExitAction is accepted but not stored.
     */
    RequestTask(final InterstitialLauncher launcher, final AfterExitAction afterExitAction, final Callback callback) {
        this.launcher = launcher;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // This task is its own callback, so the controller's answer comes back through call().
        launcher.controller.requestAd(false, this);
    }

    /** The controller's AdResult. */
    @Override
    public final Object call(final Object answer) {
        final boolean ready = ((AdResult) answer).success;
        if (ready) {
            // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity.
            launcher.context.startActivity(new Intent(launcher.context, launcher.activityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // The callback always gets a Boolean, whether or not an activity started, and its result
        // goes back to the controller.
        return callback.call(ready);
    }
}
