/*
 * Refreshes the playback controls when run on the owner's thread pool. It sets the volume bar
 * once, then for about three seconds posts progress snapshots every 500 ms, and finally posts
 * ControlsHider; only the volume bar is set outside the handler.
 */
package unnamed;

import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

final class VolumeProgressTask implements Runnable
{
    private VideoPlayer owner;

    private AudioManager audioManager;
    /**
     * Package-visible because ProgressUpdater and ControlsHider read these views when they run.
     */
    final SeekBar volumeBar;
    private Handler handler;
    final SeekBar progressBar;
    final TextView timeLabel;
    final View overlayView;

    VolumeProgressTask(final VideoPlayer owner, final AudioManager manager,
            final SeekBar bar, final Handler handler,
            final SeekBar progressBar, final TextView label, final View overlay)
    {
        this.owner = owner;

        this.audioManager = manager;
        this.volumeBar = bar;

        this.handler = handler;

        this.progressBar = progressBar;
        this.timeLabel = label;
        this.overlayView = overlay;
    }

    @Override
    public final void run()
    {
        try
        {
            final int streamVolume = audioManager.getStreamVolume(
                    AudioManager.STREAM_MUSIC);
            final int maxVolume = audioManager.getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC);
            // Stream volume as a truncated percentage of the maximum; for example, 7 of 15 gives
            // 46.
            final int volume = (int)(((float)streamVolume) / maxVolume * 100);

            volumeBar.setProgress(volume);

            final long endTime = System.currentTimeMillis() + 3000;

            // A three-second window with a 500 ms sleep per pass yields about six updates.
            while(System.currentTimeMillis() < endTime)
            {
                final int currentTime = owner.videoView.getCurrentPosition();
                final int duration = owner.videoView.getDuration();
                // For example, 125400 ms gives 125 s, shown as 2 minutes and 5 seconds.
                final int totalSecs = currentTime / 1000;
                final int timeMins = totalSecs / 60;
                final int timeSecs = totalSecs % 60;

                // Position as a percentage of duration, so 30000 of 120000 ms gives 25. A duration
                // of 0 yields NaN or infinity, which the cast turns into 0 or Integer.MAX_VALUE.
                final int newSeekPosition = (int)(((float)currentTime) /
                        duration * 100);

                handler.post(new ProgressUpdater(this,
                        newSeekPosition, timeMins, timeSecs));

                Thread.sleep(500);
            }

            handler.post(new ControlsHider(this));
        }
        catch(final InterruptedException e)
        {
            // interrupted, stop updating the controls
        }
    }
}
