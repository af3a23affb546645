/*
 * Queued on PlayerLayout's single-thread executor, so the play icon is loaded from the
 * DrawableSource off the UI thread.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageButton;

final class PlayButtonIconLoader implements Runnable {
    final ImageButton imageButton;
    private DrawableSource source;
    private Handler handler;

    PlayButtonIconLoader(PlayerLayout layout, DrawableSource source, Handler handler, ImageButton button) {
        this.source = source;
        this.handler = handler;
        this.imageButton = button;
    }

    @Override
    public final void run() {
        try {
            Drawable icon = source.playIcon.load();
            // Only the posted PlayButtonIconApplier touches the button; an AdException skips the
            // post and leaves it without an image.
            handler.post(new PlayButtonIconApplier(this, icon));
        } catch (AdException e) {
        }
    }
}
