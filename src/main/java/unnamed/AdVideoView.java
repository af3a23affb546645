package unnamed;

import android.content.Context;
import android.net.Uri;
import android.widget.VideoView;

/**
 * The video player's video view.
 */
public class AdVideoView extends VideoView {
    public AdVideoView(final Context context) {
        super(context);
    }

    public final void setVideoUri(final Uri uri) {
        setVideoURI(uri);
    }

    /** Opens the video again from its start. */
    public final void reload(final Uri uri) {
        // Stopping first ends the current playback, so the new URI plays from its start.
        stopPlayback();
        setVideoURI(uri);
    }
}
