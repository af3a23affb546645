/*
 * Submitted to threadPool when a volume drag starts; its run does nothing.
 */
package unnamed;

final class VolumeTouchStartTask implements Runnable {
    VolumeTouchStartTask(VolumeSeekListener listener) {
    }

    @Override
    public final void run() {
    }
}
