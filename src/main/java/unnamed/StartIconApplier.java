/*
 * Runs on the player's handler thread and sets the loaded mute icon on the sound button that
 * PlaybackStartTask looked up.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class StartIconApplier implements Runnable {
    private StartIconLoader loader;
    private Drawable icon;

    StartIconApplier(StartIconLoader loader, Drawable icon) {
        this.loader = loader;
        this.icon = icon;
    }

    @Override
    public final void run() {
        this.loader.soundButton.setImageDrawable(this.icon);
    }
}
