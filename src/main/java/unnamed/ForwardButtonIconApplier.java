/*
 * Runs on the handler's thread and puts a loaded forward icon on the loader's button;
 * ForwardButtonIconLoader creates and posts it.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class ForwardButtonIconApplier implements Runnable {
    private ForwardButtonIconLoader loader;
    private Drawable drawable;

    ForwardButtonIconApplier(ForwardButtonIconLoader loader, Drawable drawable) {
        this.loader = loader;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        this.loader.imageButton.setImageDrawable(this.drawable);
    }
}
