/*
 * Maps the volume bar's 0 to 100 range onto the music stream; a touch start submits an empty task
 * to threadPool, and a release resubmits progressTask.
 */
package unnamed;

import android.media.AudioManager;
import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayer player;
    private AudioManager audioManager;

    VolumeSeekListener(VideoPlayer player, AudioManager audioManager) {
        this.player = player;
        this.audioManager = audioManager;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes not made by the user leave the stream volume alone.
        if (fromUser) {
            // Truncates: with a maximum of 15, progress 50 gives 7.5 and sets 7, while progress
            // 100 sets 15.
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * (progress / 100.0F)), 0);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.player.threadPool.execute(new VolumeTouchStartTask(this));
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.player.threadPool.execute(this.player.progressTask);
    }
}
