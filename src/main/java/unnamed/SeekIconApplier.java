package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Applies the loaded icon on the handler's thread.
 */
final class SeekIconApplier implements Runnable {
    private SeekIconLoader $_task;
    private Drawable $_icon;

    SeekIconApplier(SeekIconLoader task, Drawable icon) {
        $_task = task;
        $_icon = icon;
    }

    @Override
    public final void run() {
        $_task.$listener.$playButton.setImageDrawable($_icon);
    }
}
