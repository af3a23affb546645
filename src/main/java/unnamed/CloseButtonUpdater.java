/*
 * Applies a loaded BitmapDrawable to the CloseButtonLoader's button and forces a redraw.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

final class CloseButtonUpdater implements Runnable {

    private CloseButtonLoader loader;
    private BitmapDrawable drawable;

    CloseButtonUpdater(CloseButtonLoader loader, BitmapDrawable drawable) {
        this.loader = loader;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        // Leaves the button unchanged when loading gave no drawable, or a drawable that has no
        // bitmap.
        if (drawable != null && drawable.getBitmap() != null) {
            this.loader.button.setImageDrawable(drawable);
            this.loader.button.invalidate();
        }
    }
}
