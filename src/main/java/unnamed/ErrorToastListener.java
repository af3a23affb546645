/*
 * Attached by VideoPlayer to its video view; the toast uses the context saved when the listener
 * was built.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

/**
 * Shows a long toast for any playback error.
 */
final class ErrorToastListener implements MediaPlayer.OnErrorListener {
    private Context context;

    ErrorToastListener(VideoPlayer player, Context context) {
        this.context = context;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        Toast.makeText(this.context, "ERROR WITH VIDEO", Toast.LENGTH_LONG).show();
        // Returning false reports the error as not handled under the MediaPlayer.OnErrorListener
        // contract, so the completion listener may still be called.
        return false;
    }
}
