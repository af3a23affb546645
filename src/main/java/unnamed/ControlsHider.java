/*
 * VolumeProgressTask posts this once its three-second update loop ends; it hides the overlay and
 * volume bar that the task holds.
 */
package unnamed;

import android.view.View;

final class ControlsHider implements Runnable
{
    private VolumeProgressTask parent;

    ControlsHider(final VolumeProgressTask parent)
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        parent.overlayView.setVisibility(View.GONE);
        parent.volumeBar.setVisibility(View.GONE);
    }
}
