/*
 * Posted to the handler so the time text is set on that thread.
 */
package unnamed;

final class TimeTextUpdater implements Runnable {
    private ProgressSeekListener listener;
    private int minutes;
    private int seconds;

    TimeTextUpdater(ProgressSeekListener listener, int minutes, int seconds) {
        this.listener = listener;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    @Override
    public final void run() {
        // Seconds are zero-padded to two digits: 2 and 5 give 2:05, and 0 and 45 give 0:45.
        this.listener.timeView.setText(String.format("%d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds)));
    }
}
