/*
 * Reports a failed ad result when the video cache file cannot be opened.
 */
package unnamed;

final class FileNotFoundTask implements Runnable {

  private VideoDownloadTask task;

  FileNotFoundTask(VideoDownloadTask task) {
    this.task = task;
  }

  @Override public final void run() {
    task.listener.callback.call(new AdResult(false, false, null));
  }
}
