/*
 * Runs on owner.executor after PlayPauseListener starts playback. It loads playIcon and posts a
 * PlayIconSetter to the listener's handler; an AdException means nothing is posted.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class PlayIconLoader implements Runnable
{
    final PlayPauseListener parent;

    PlayIconLoader(final PlayPauseListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        try
        {
            final Drawable playIcon = parent.owner.icons.playIcon.load();

            parent.handler.post(new PlayIconSetter(this, playIcon));
        }
        catch(final AdException e)
        {
            // keep the current icon
        }
    }
}
