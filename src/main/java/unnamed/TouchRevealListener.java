/*
 * Reveals the overlay on any touch, plus the volume bar while soundOn is set. It also resubmits
 * progressTask so the controls hide again about three seconds later.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

final class TouchRevealListener implements View.OnTouchListener
{
    private VideoPlayer owner;

    private View overlay;
    private SeekBar seekBar;

    TouchRevealListener(final VideoPlayer owner, final View overlay,
            final SeekBar seekBar)
    {
        this.owner = owner;

        this.overlay = overlay;
        this.seekBar = seekBar;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event)
    {
        overlay.setVisibility(View.VISIBLE);
        if(owner.soundOn)
        {
            // The volume bar is shown only while the soundOn flag is set.
            seekBar.setVisibility(View.VISIBLE);
        }

        if(owner.progressTask != null)
        {
            owner.threadPool.execute(owner.progressTask);
        }

        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
    }
}
