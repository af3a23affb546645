package unnamed;

/**
 * Notifies the link listener's callback on the executor thread; that callback must be set when
 * this runs.
 */
final class OpenLinkCallbackTask implements Runnable {
    private OpenLinkTask $_task;

    OpenLinkCallbackTask(OpenLinkTask task) {
        $_task = task;
    }

    @Override
    public final void run() {
        $_task.$listener.$callback.call(null);
    }
}
