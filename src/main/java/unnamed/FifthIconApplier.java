package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Runs on the handler's thread, the only place this button's image is set.
 */
final class FifthIconApplier implements Runnable {
    private FifthIconLoader $loader;
    private Drawable drawable;

    FifthIconApplier(FifthIconLoader loader, Drawable drawable) {
        this.$loader = loader;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        this.$loader.$imageButton.setImageDrawable(this.drawable);
    }
}
