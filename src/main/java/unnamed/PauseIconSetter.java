/*
 * Sets the PlayPauseListener's button to the pause drawable that PauseIconLoader loaded, running
 * on the listener's handler.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class PauseIconSetter implements Runnable
{
    private PauseIconLoader parent;
    private Drawable icon;

    PauseIconSetter(final PauseIconLoader parent, final Drawable icon)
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
