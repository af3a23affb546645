/*
 * Queued on PlayerLayout's single-thread executor, so the infoDemo drawable is loaded from the
 * DrawableSource off the UI thread.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageButton;

final class LinkButtonIconLoader implements Runnable {
    final ImageButton imageButton;
    private DrawableSource source;
    private Handler handler;

    LinkButtonIconLoader(PlayerLayout layout, DrawableSource source, Handler handler, ImageButton button) {
        this.source = source;
        this.handler = handler;
        this.imageButton = button;
    }

    @Override
    public final void run() {
        try {
            Drawable icon = (Drawable) source.infoDemo.load();
            // The icon reaches the button only through the posted LinkButtonIconApplier; an
            // AdException skips the post, so the button keeps no image.
            handler.post(new LinkButtonIconApplier(this, icon));
        } catch (AdException e) {
        }
    }
}
