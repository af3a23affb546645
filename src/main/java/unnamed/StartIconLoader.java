/*
 * Queued on the player's icon executor by PlaybackStartTask: loads the mute icon to replace the
 * unmute icon set at layout time, then posts StartIconApplier to the player's handler; an
 * AdException keeps the old icon.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

final class StartIconLoader implements Runnable {
    private PlaybackStartTask task;
    final ImageButton soundButton;

    StartIconLoader(PlaybackStartTask task, ImageButton button) {
        this.task = task;
        this.soundButton = button;
    }

    @Override
    public final void run() {
        try {
            Drawable icon = task.player.icons.muteIcon.load();
            task.player.handler.post(new StartIconApplier(this, icon));
        } catch (AdException e) {
        }
    }
}
