package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Runs on the handler's thread, the only place this button's image is set.
 */
final class ThirdIconApplier implements Runnable {
    private ThirdIconLoader $loader;
    private Drawable drawable;

    ThirdIconApplier(ThirdIconLoader loader, Drawable drawable) {
        this.$loader = loader;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        this.$loader.$imageButton.setImageDrawable(this.drawable);
    }
}
