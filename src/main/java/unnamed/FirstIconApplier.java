package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Runs on the handler's thread, the only place the button's image is set.
 */
final class FirstIconApplier implements Runnable {
    private FirstIconLoader $loader;
    private Drawable drawable;

    FirstIconApplier(FirstIconLoader loader, Drawable drawable) {
        this.$loader = loader;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        this.$loader.$imageButton.setImageDrawable(this.drawable);
    }
}
