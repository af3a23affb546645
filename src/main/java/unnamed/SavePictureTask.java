/*
 * Task that, when the bridge's web view belongs to an Activity, posts the save-picture
 * confirmation dialog to that Activity's UI thread; with any other context it does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.smaato.soma.CrashReportTemplate;
import com.smaato.soma.PostitialOrmmaBridge;

public final class SavePictureTask extends CrashReportTemplate {
    private PostitialOrmmaBridge bridge;

    public SavePictureTask(final PostitialOrmmaBridge bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }

    /**
     * Package-visible so the dialog runnable and its listeners can read it.
     */
    final String url;

    @Override
    public final Object process() {
        Context context = PostitialOrmmaBridge.webViewOf(bridge).getContext();
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new SavePictureDialogRunnable(this, context));
        }
        return null;
    }
}
