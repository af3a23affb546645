/*
 * Run on the player's icon executor when a progress drag ends: loads the play icon and posts
 * SeekIconApplier to the listener's handler; an AdException drops the update.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class SeekIconLoader implements Runnable {
    final ProgressSeekListener listener;

    SeekIconLoader(ProgressSeekListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            Drawable playIcon = listener.player.icons.playIcon.load();
            listener.handler.post(new SeekIconApplier(this, playIcon));
        } catch (AdException e) {
        }
    }
}
