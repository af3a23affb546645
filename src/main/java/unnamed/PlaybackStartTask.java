/*
 * Posted to the handler by VideoPlayer.activate: it shows the volume bar, queues a load of the
 * mute icon for the sound button, and restores the music volume the constructor muted.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

final class PlaybackStartTask implements Runnable {
    final VideoPlayer player;

    PlaybackStartTask(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        ((SeekBar) player.container.findViewById(ViewIds.volumeBar)).setVisibility(View.VISIBLE);
        AudioManager audioManager = (AudioManager) player.context.getSystemService(Context.AUDIO_SERVICE);
        ImageButton soundButton = (ImageButton) player.container.findViewById(ViewIds.volumeButton);
        player.executor.execute(new StartIconLoader(this, soundButton));
        // Restore the saved volume, or use 80% of the maximum if it was below half.
        if (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2 > player.savedVolume) {
            // With a maximum of 15, 15/2 is 7, so a saved 5 sets (15<<3)/10 = 120/10 = 12, while a
            // saved 9 is restored as 9.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) << 3) / 10, 0);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, player.savedVolume, 0);
        }
    }
}
