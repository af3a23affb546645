/*
 * Sets the PlayPauseListener's button to the play drawable that PlayIconLoader loaded, running on
 * the listener's handler.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class PlayIconSetter implements Runnable
{
    private PlayIconLoader parent;
    private Drawable icon;

    PlayIconSetter(final PlayIconLoader parent, final Drawable icon)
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
