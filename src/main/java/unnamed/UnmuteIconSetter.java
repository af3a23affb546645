/*
 * Sets the VolumeToggleListener's button to the unmute drawable that UnmuteIconLoader loaded,
 * running on the listener's handler.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class UnmuteIconSetter implements Runnable
{
    private UnmuteIconLoader parent;
    private Drawable icon;

    UnmuteIconSetter(final UnmuteIconLoader parent, final Drawable icon)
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
