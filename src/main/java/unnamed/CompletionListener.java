/*
 * Resets the player when a MediaPlayer finishes: it rewinds the video and seek bar, shows the
 * controls, swaps the button icon through the executor and, for one device model, reloads the
 * source.
 */
package unnamed;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

final class CompletionListener implements MediaPlayer.OnCompletionListener
{
    /**
     * owner, handler and button are package-visible because CompletionIconLoader and its setter
     * reach them through this listener.
     */
    final VideoPlayer owner;
    private SeekBar seekBar;
    private TextView timeLabel;
    private View overlay;
    private SeekBar volumeBar;
    final Handler handler;
    final ImageButton button;

    private Uri source;

    CompletionListener(final VideoPlayer owner, final SeekBar seekBar,
            final TextView timeLabel, final View overlay,
            final SeekBar volumeBar, final Handler handler,
            final ImageButton button, final Uri source)
    {
        this.owner = owner;
        this.seekBar = seekBar;
        this.timeLabel = timeLabel;
        this.overlay = overlay;
        this.volumeBar = volumeBar;
        this.handler = handler;
        this.button = button;

        this.source = source;
    }

    @Override
    public final void onCompletion(final MediaPlayer player)
    {
        owner.videoView.seekTo(0);
        seekBar.setProgress(0);
        // Written as a literal; it matches the "%d:%02d" text that ProgressUpdater produces for
        // zero.
        timeLabel.setText("0:00");
        overlay.setVisibility(View.VISIBLE);
        if(owner.soundOn)
        {
            volumeBar.setVisibility(View.VISIBLE);
        }

        owner.executor.execute(new CompletionIconLoader(this));

        // Build.MODEL is lowercased and then compared ignoring case, so any casing of the model
        // name matches.
        if(Build.MODEL.toLowerCase().equalsIgnoreCase("droidx"))
        {
            owner.videoView.reload(source);
        }

        owner.threadPool.execute(new IdleRunnable(this));
    }
}
