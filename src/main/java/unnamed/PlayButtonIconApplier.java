/*
 * Posted by PlayButtonIconLoader and run on the handler's thread, where it sets the loaded play
 * icon on that loader's button.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class PlayButtonIconApplier implements Runnable {
    private PlayButtonIconLoader loader;
    private Drawable drawable;

    PlayButtonIconApplier(PlayButtonIconLoader loader, Drawable drawable) {
        this.loader = loader;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        this.loader.imageButton.setImageDrawable(this.drawable);
    }
}
