/*
 * Submitted to threadPool when a progress drag starts; its run does nothing.
 */
package unnamed;

final class SeekTouchStartTask implements Runnable {
    SeekTouchStartTask(ProgressSeekListener listener) {
    }

    @Override
    public final void run() {
    }
}
