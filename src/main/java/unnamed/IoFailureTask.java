/*
 * Reports a failed ad result when downloading the video hits an IOException.
 */
package unnamed;

final class IoFailureTask implements Runnable {

  private VideoDownloadTask task;

  IoFailureTask(VideoDownloadTask task) {
    this.task = task;
  }

  @Override public final void run() {
    task.listener.callback.call(new AdResult(false, false, null));
  }
}
