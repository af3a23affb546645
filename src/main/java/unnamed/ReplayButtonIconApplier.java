/*
 * Posted by ReplayButtonIconLoader and run on the handler's thread, where it sets the loaded
 * replay icon on that loader's button.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class ReplayButtonIconApplier implements Runnable {
    private ReplayButtonIconLoader loader;
    private Drawable drawable;

    ReplayButtonIconApplier(ReplayButtonIconLoader loader, Drawable drawable) {
        this.loader = loader;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        this.loader.imageButton.setImageDrawable(this.drawable);
    }
}
