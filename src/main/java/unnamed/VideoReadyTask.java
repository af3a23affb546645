/*
 * Builds a VideoPlayer for the downloaded file and reports success with a VideoStartTask, which
 * starts playback when the caller invokes it.
 */
package unnamed;

import android.net.Uri;

import java.io.File;

final class VideoReadyTask implements Runnable {

  final VideoDownloadTask task;
  private File file;

  VideoReadyTask(VideoDownloadTask task, File file) {
    this.task = task;
    this.file = file;
  }

  @Override public final void run() {
    ProgressShower showProgress = null;
    // A click URL that is empty or only whitespace leaves the progress shower null, so the player
    // gets none.
    if (!task.banner.getClickUrl().trim().equals("")) showProgress = new ProgressShower(this);
    VideoPlayer player = new VideoPlayer(
        task.listener.adProvider.getContext(),
        Uri.fromFile(file), task.listener.adProvider.getBannerCallback(),
        task.listener.container, task.listener.adProvider.getHandler(),
        task.listener.adProvider.threadPool, showProgress);
    task.listener.callback.call(new AdResult(true, true, new VideoStartTask(this, player)));
  }
}
