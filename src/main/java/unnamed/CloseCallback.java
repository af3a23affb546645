/*
 * Callback handed to the video player; when called, it finishes the host activity, ignores its
 * argument and returns null.
 */
package unnamed;

final class CloseCallback implements unnamed.Callback {
    private VideoPlayRunnable playTask;

    CloseCallback(VideoPlayRunnable playTask) {
        this.playTask = playTask;
    }

    @Override
    public final Object call(Object o) {
        playTask.task.client.owner.host.activity.finish();
        return null;
    }
}
