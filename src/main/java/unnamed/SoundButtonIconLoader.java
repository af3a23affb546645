/*
 * Queued on PlayerLayout's single-thread executor, so the unmute icon is loaded off the UI thread;
 * StartIconLoader later replaces it with the mute icon.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageButton;

final class SoundButtonIconLoader implements Runnable {
    final ImageButton imageButton;
    private DrawableSource source;
    private Handler handler;

    SoundButtonIconLoader(PlayerLayout layout, DrawableSource source, Handler handler, ImageButton button) {
        this.source = source;
        this.handler = handler;
        this.imageButton = button;
    }

    @Override
    public final void run() {
        try {
            Drawable icon = source.unmuteIcon.load();
            // The button changes only through the posted SoundButtonIconApplier; an AdException
            // skips the post and leaves it without an image.
            handler.post(new SoundButtonIconApplier(this, icon));
        } catch (AdException e) {
        }
    }
}
