/*
 * Fills an ImageButton with the close image only when it has no usable bitmap. It loads the
 * drawable on whatever thread runs it and hands the view update to CloseButtonUpdater through
 * ThreadUtil.post with the given handler. A failed load is rethrown as a RuntimeException instead
 * of being ignored.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageButton;

public class CloseButtonLoader implements Runnable {

    static final Logger logger;
    final ImageButton button;
    private final Handler handler;
    private final Context context;

    static {
        logger = new Logger();
    }

    public CloseButtonLoader(Context context, ImageButton imageButton, Handler handler) {
        this.handler = handler;
        this.button = imageButton;
        this.context = context;
    }

    public void run() {
        // Only load the image when the button has no usable bitmap yet
        if (button != null && (button.getDrawable() == null || (button.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) button.getDrawable()).getBitmap() == null))) {
            DrawableSource resources = new DrawableSource(this.context);

            BitmapDrawable drawable;
            try {
                // The cast requires the loaded value to be a BitmapDrawable; any other Drawable
                // type throws ClassCastException here.
                drawable = (BitmapDrawable) resources.closeDrawable.load();
            } catch (AdException e) {
                throw new RuntimeException("<LoadXRunnable><1>, this shouldn't happen");
            }

            Runnable updater = new CloseButtonUpdater(this, drawable);
            ThreadUtil.post(updater, this.handler);
        }
    }
}
