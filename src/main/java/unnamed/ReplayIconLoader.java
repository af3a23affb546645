/*
 * Runs on owner.executor after a replay click. It loads playIcon and posts a ReplayIconSetter to
 * the listener's handler; an AdException leaves the button's icon unchanged.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class ReplayIconLoader implements Runnable
{
    final ReplayClickListener parent;

    ReplayIconLoader(final ReplayClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        try
        {
            final Drawable playIcon = parent.owner.icons.playIcon.load();

            parent.handler.post(new ReplayIconSetter(this, playIcon));
        }
        catch(final AdException e)
        {
            // keep the current icon
        }
    }
}
