/*
 * Runs on owner.executor once playback completes. It loads the pause icon from the owner's icon
 * set and posts a CompletionIconSetter to the listener's handler.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class CompletionIconLoader implements Runnable
{
    final CompletionListener parent;

    CompletionIconLoader(final CompletionListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        try
        {
            // If load throws AdException, nothing is posted and the button keeps its current icon.
            final Drawable pauseIcon = parent.owner.icons.pauseIcon.load();

            parent.handler.post(new CompletionIconSetter(this, pauseIcon));
        }
        catch(final AdException e)
        {
            // keep the current icon
        }
    }
}
