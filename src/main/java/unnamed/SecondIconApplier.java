package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Runs on the handler's thread, so the view is touched only from there.
 */
final class SecondIconApplier implements Runnable {
    private SecondIconLoader $loader;
    private Drawable drawable;

    SecondIconApplier(SecondIconLoader loader, Drawable drawable) {
        this.$loader = loader;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        this.$loader.$imageButton.setImageDrawable(this.drawable);
    }
}
