package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

/**
 * Shows a long toast (duration 1) for any playback error.
 */
final class ErrorToastListener implements MediaPlayer.OnErrorListener {
    private Context context;

    ErrorToastListener(VideoPlayer player, Context context) {
        this.context = context;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        Toast.makeText(this.context, "ERROR WITH VIDEO", 1).show();
        // Returning false lets MediaPlayer go on to call its completion listener.
        return false;
    }
}
