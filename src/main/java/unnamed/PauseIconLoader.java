/*
 * Runs on owner.executor after PlayPauseListener pauses playback. It loads pauseIcon and posts a
 * PauseIconSetter to the listener's handler; an AdException means nothing is posted.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class PauseIconLoader implements Runnable
{
    final PlayPauseListener parent;

    PauseIconLoader(final PlayPauseListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        try
        {
            final Drawable pauseIcon = parent.owner.icons.pauseIcon.load();

            parent.handler.post(new PauseIconSetter(this, pauseIcon));
        }
        catch(final AdException e)
        {
            // keep the current icon
        }
    }
}
