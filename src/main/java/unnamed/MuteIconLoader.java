/*
 * Runs on owner.executor when sound is switched on. It loads muteIcon and posts a MuteIconSetter
 * to the listener's handler; an AdException leaves the button unchanged.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class MuteIconLoader implements Runnable
{
    final VolumeToggleListener parent;

    MuteIconLoader(final VolumeToggleListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        try
        {
            final Drawable muteIcon = parent.owner.icons.muteIcon.load();

            parent.handler.post(new MuteIconSetter(this, muteIcon));
        }
        catch(final AdException e)
        {
            // keep the current icon
        }
    }
}
