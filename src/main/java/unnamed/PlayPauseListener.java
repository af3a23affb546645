/*
 * Toggles playback by the video view's current state. A playing video is paused and gets the pause
 * icon; otherwise the controls countdown restarts, the play icon loads and playback starts.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

final class PlayPauseListener implements View.OnClickListener
{
    final VideoPlayer owner;
    final Handler handler;
    final ImageButton button;

    PlayPauseListener(final VideoPlayer owner, final Handler handler,
            final ImageButton button)
    {
        this.owner = owner;
        this.handler = handler;
        this.button = button;
    }

    @Override
    public final void onClick(final View view)
    {
        if(owner.videoView.isPlaying())
        {
            // a no-op
            owner.threadPool.execute(new PauseNoOp(this));

            owner.videoView.pause();

            owner.executor.execute(new PauseIconLoader(this));
        }
        else
        {
            // progressTask may be null. When it is set, it refreshes the controls for about three
            // seconds and then hides them.
            if(owner.progressTask != null)
            {
                owner.threadPool.execute(owner.progressTask);
            }

            owner.executor.execute(new PlayIconLoader(this));

            owner.videoView.start();
        }
    }
}
