/*
 * Calls the link listener's callback with null on the listener's executor, after OpenLinkTask has
 * started the view activity.
 */
package unnamed;

final class OpenLinkCallbackTask implements Runnable {
    private OpenLinkTask task;

    OpenLinkCallbackTask(OpenLinkTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.listener.callback.call(null);
    }
}
