/*
 * Sets the completion listener's button to the drawable that CompletionIconLoader loaded, running
 * on the listener's handler.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class CompletionIconSetter implements Runnable
{
    private CompletionIconLoader parent;
    private Drawable icon;

    CompletionIconSetter(final CompletionIconLoader parent, final Drawable icon)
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
