/*
 * Applies one progress snapshot computed by VolumeProgressTask to that task's seek bar and time
 * label; it is posted to the task's handler.
 */
package unnamed;

final class ProgressUpdater implements Runnable
{
    private VolumeProgressTask parent;
    private int progress;
    private int minutes;
    private int seconds;

    ProgressUpdater(final VolumeProgressTask parent, final int progress,
            final int minutes, final int seconds)
    {
        this.parent = parent;

        this.progress = progress;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    @Override
    public final void run()
    {
        parent.progressBar.setProgress(progress);
        // Seconds are zero-padded, so minutes 2 and seconds 5 give "2:05".
        parent.timeLabel.setText(String.format("%d:%02d", minutes, seconds));
    }
}
