/*
 * Drives the progress bar: a drag pauses the video, user moves seek and update the time text, and
 * a release loads the play icon, restarts playback and resubmits progressTask.
 */
package unnamed;

import android.os.Handler;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayer player;
    final Handler handler;
    final TextView timeView;
    final ImageButton playButton;

    ProgressSeekListener(VideoPlayer player, Handler handler, TextView view, ImageButton button) {
        this.player = player;
        this.handler = handler;
        timeView = view;
        playButton = button;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes not made by the user are ignored, so setProgress calls never seek.
        if (fromUser) {
            // Progress is a percent: 50 on a 90000 ms video seeks to 45000 ms, which is 45 seconds
            // and shows as 0:45.
            int totalMs = (int) (player.videoView.getDuration() * (progress / 100.0F));
            player.videoView.seekTo(totalMs);
            int totalSeconds = totalMs / 1000;
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            handler.post(new TimeTextUpdater(this, minutes, seconds));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        player.threadPool.execute(new SeekTouchStartTask(this));
        player.videoView.pause();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The icon load goes to the player's icon executor, apart from threadPool.
        player.executor.execute(new SeekIconLoader(this));
        player.videoView.start();
        player.threadPool.execute(player.progressTask);
    }
}
