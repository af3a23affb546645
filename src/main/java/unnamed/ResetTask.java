/*
 * When run, clears the holder's flag by setting it to null.
 */
package unnamed;

final class ResetTask implements Runnable {

  private AdStateHolder holder;

  ResetTask(AdStateHolder holder) {
    this.holder = holder;
  }

  @Override public final void run() {
    holder.flag.set(null);
  }
}
