package unnamed;

import android.media.AudioManager;
import android.widget.ImageButton;
import android.widget.SeekBar;

/**
 * Shows the volume bar, swaps the sound icon, and lifts the mute set in the constructor.
 */
final class PlaybackStartTask implements Runnable {
    final VideoPlayer player;

    PlaybackStartTask(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        ((SeekBar) player.container.findViewById(ViewIds.volumeBar)).setVisibility(0);
        AudioManager audioManager = (AudioManager) player.context.getSystemService("audio");
        ImageButton soundButton = (ImageButton) player.container.findViewById(ViewIds.volumeButton);
        player.executor.execute(new StartIconLoader(this, soundButton));
        // Restore the saved volume, or use 80% of the maximum if it was below half.
        if (audioManager.getStreamMaxVolume(3) / 2 > player.savedVolume) {
            audioManager.setStreamVolume(3, (audioManager.getStreamMaxVolume(3) << 3) / 10, 0);
        } else {
            audioManager.setStreamVolume(3, player.savedVolume, 0);
        }
    }
}
