/*
 * Reports a failed ad result when the media file URL is malformed.
 */
package unnamed;

final class UrlFailureTask implements Runnable {

  private VideoDownloadTask task;

  UrlFailureTask(VideoDownloadTask task) {
    this.task = task;
  }

  @Override public final void run() {
    task.listener.callback.call(new AdResult(false, false, null));
  }
}
