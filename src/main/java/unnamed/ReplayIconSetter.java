/*
 * Sets the ReplayClickListener's button to the play drawable that ReplayIconLoader loaded, running
 * on the listener's handler.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class ReplayIconSetter implements Runnable
{
    private ReplayIconLoader parent;
    private Drawable icon;

    ReplayIconSetter(final ReplayIconLoader parent, final Drawable icon)
    {
        this.parent = parent;
        this.icon = icon;
    }

    @Override
    public final void run()
    {
        parent.parent.button.setImageDrawable(icon);
    }
}
