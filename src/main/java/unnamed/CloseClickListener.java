/*
 * Click listener for the placeholder view shown during video playback; any click finishes the host
 * activity.
 */
package unnamed;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private VideoPlayRunnable playTask;

    CloseClickListener(VideoPlayRunnable playTask) {
        this.playTask = playTask;
    }

    @Override
    public final void onClick(View v) {
        playTask.task.client.owner.host.activity.finish();
    }
}
