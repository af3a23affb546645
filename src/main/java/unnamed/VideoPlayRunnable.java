/*
 * Runs on the UI thread after the video file is saved. It lets the sensor choose the orientation
 * and swaps the web view and loading overlay for the placeholder, which closes the activity on
 * click. It then plays the file through a VideoPlayer whose close callback finishes the activity.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import java.io.File;
import java.util.concurrent.Executors;

final class VideoPlayRunnable implements Runnable {
    final VideoDownloadRunnable task;
    private File file;

    VideoPlayRunnable(VideoDownloadRunnable task, File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public final void run() {
        task.client.owner.host.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        task.client.layout.removeView(task.client.webView);
        task.client.layout.removeView(task.client.layout.findViewById(ViewIds.loadingOverlay));
        task.client.placeholder.setVisibility(View.VISIBLE);
        task.client.placeholder.setOnClickListener(new CloseClickListener(this));

        // Created on the UI thread, the new Handler is bound to the main looper; the player also
        // gets its own three-thread pool.
        VideoPlayer vp = new VideoPlayer(task.client.owner.host.activity, Uri.fromFile(file), new CloseCallback(this), task.client.layout, new Handler(), Executors.newFixedThreadPool(3), null);
        vp.activate();
        // Looked up after activate, so it is found only if activate put it in the layout; when it
        // is absent, playback isn't started here.
        AdVideoView videoView = (AdVideoView) task.client.layout.findViewById(ViewIds.videoView);
        if (videoView != null) {
            videoView.start();
        }
        vp.refreshProgress();
    }
}
