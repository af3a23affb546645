/*
 * Calls the provider's banner callback with null once the progress bar's seven-second delay ends.
 */
package unnamed;

final class ProgressTimeoutTask implements Runnable {

  private ProgressShower owner;

  ProgressTimeoutTask(ProgressShower owner) {
    this.owner = owner;
  }

  @Override public final void run() {
    owner.owner.task.listener.adProvider.getBannerCallback().call(null);
  }
}
