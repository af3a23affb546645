/*
 * Runs on owner.executor when sound is switched off. It loads unmuteIcon and posts an
 * UnmuteIconSetter to the listener's handler; an AdException leaves the button unchanged.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class UnmuteIconLoader implements Runnable
{
    final VolumeToggleListener parent;

    UnmuteIconLoader(final VolumeToggleListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        try
        {
            final Drawable unmuteIcon = parent.owner.icons.unmuteIcon.load();

            parent.handler.post(new UnmuteIconSetter(this, unmuteIcon));
        }
        catch(final AdException e)
        {
            // keep the current icon
        }
    }
}
