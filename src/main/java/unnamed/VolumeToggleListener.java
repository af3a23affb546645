/*
 * Each click flips owner.soundOn, queues the matching icon load and saves or restores the music
 * volume. It then shows the overlay, shows or hides the volume bar, and resubmits
 * owner.progressTask.
 */
package unnamed;

import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

/**
 * Toggles the soundOn flag, switching the music stream between zero and a restored level, and swaps
 * the button icon.
 */
final class VolumeToggleListener implements View.OnClickListener
{
    final VideoPlayer owner;

    final Handler handler;
    final ImageButton button;

    private AudioManager audioManager;
    private View overlay;
    private SeekBar seekBar;

    VolumeToggleListener(final VideoPlayer owner, final Handler handler,
            final ImageButton button, final AudioManager manager,
            final View overlay, final SeekBar bar)
    {
        this.owner = owner;

        this.handler = handler;
        this.button = button;

        this.audioManager = manager;
        this.overlay = overlay;
        this.seekBar = bar;
    }

    @Override
    public final void onClick(final View view)
    {
        owner.soundOn = !owner.soundOn;

        if(owner.soundOn)
        {
            owner.executor.execute(new MuteIconLoader(this));

            final int max = audioManager.getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC);
            // Half the maximum is the threshold. With a maximum of 15 it is 7, so a saved volume
            // of 3 becomes 15*8/10 = 12, while a saved volume of 9 is restored unchanged.
            final int volume = max / 2;

            if(volume > owner.savedVolume)
            {
                final int desired = (max * 8) / 10;

                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        desired, 0);
            }
            else
            {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        owner.savedVolume, 0);
            }
        }
        else
        {
            owner.executor.execute(new UnmuteIconLoader(this));

            // Saved before muting so the next unmute can restore it; muting uses flag 0, so no
            // system volume UI is shown.
            owner.savedVolume = audioManager.getStreamVolume(
                    AudioManager.STREAM_MUSIC);

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }

        overlay.setVisibility(View.VISIBLE);
        if(owner.soundOn)
        {
            seekBar.setVisibility(View.VISIBLE);
        }
        else
        {
            seekBar.setVisibility(View.GONE);
        }

        // Restarts the countdown so the controls hide about three seconds later.
        owner.threadPool.execute(owner.progressTask);
    }
}
