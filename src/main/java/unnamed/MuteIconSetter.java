/*
 * Sets the VolumeToggleListener's button to the mute drawable that MuteIconLoader loaded, running
 * on the listener's handler.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class MuteIconSetter implements Runnable
{
    private MuteIconLoader parent;
    private Drawable icon;

    MuteIconSetter(final MuteIconLoader parent, final Drawable icon)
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
