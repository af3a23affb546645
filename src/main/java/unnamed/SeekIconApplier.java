/*
 * Posted by SeekIconLoader to the listener's handler; sets the loaded play icon on the progress
 * listener's play button.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class SeekIconApplier implements Runnable {
    private SeekIconLoader task;
    private Drawable icon;

    SeekIconApplier(SeekIconLoader task, Drawable icon) {
        this.task = task;
        this.icon = icon;
    }

    @Override
    public final void run() {
        task.listener.playButton.setImageDrawable(icon);
    }
}
