/*
 * Replays from the start: it restarts the controls countdown when progressTask exists, loads the
 * play icon through ReplayIconLoader, seeks to 0 and starts playback.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

final class ReplayClickListener implements View.OnClickListener
{
    /**
     * owner, handler and button are read by ReplayIconLoader and ReplayIconSetter.
     */
    final VideoPlayer owner;

    final Handler handler;
    final ImageButton button;

    ReplayClickListener(final VideoPlayer owner, final Handler handler,
            final ImageButton button)
    {
        this.owner = owner;

        this.handler = handler;
        this.button = button;
    }

    @Override
    public final void onClick(final View view)
    {
        if(owner.progressTask != null)
        {
            owner.threadPool.execute(owner.progressTask);
        }

        owner.executor.execute(new ReplayIconLoader(this));

        owner.videoView.seekTo(0);
        owner.videoView.start();
    }
}
