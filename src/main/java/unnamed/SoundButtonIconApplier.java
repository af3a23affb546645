/*
 * Posted by SoundButtonIconLoader and run on the handler's thread, where it sets the loaded unmute
 * icon on the sound button.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class SoundButtonIconApplier implements Runnable {
    private SoundButtonIconLoader loader;
    private Drawable drawable;

    SoundButtonIconApplier(SoundButtonIconLoader loader, Drawable drawable) {
        this.loader = loader;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        this.loader.imageButton.setImageDrawable(this.drawable);
    }
}
