/*
 * Task that opens a URL through the bridge's context with an ACTION_VIEW intent, and does nothing
 * for a null or empty URL or the string "undefined" in any letter case.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.smaato.soma.CrashReportTemplate;
import com.smaato.soma.PostitialOrmmaBridge;

public final class OpenUrlTask extends CrashReportTemplate {
    private PostitialOrmmaBridge bridge;
    private String url;

    public OpenUrlTask(final PostitialOrmmaBridge bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }

    @Override
    public final Object process() {
        if (url != null && !url.equalsIgnoreCase("undefined") && url.length() > 0) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (!(PostitialOrmmaBridge.contextOf(bridge) instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            PostitialOrmmaBridge.contextOf(bridge).startActivity(i);
        }
        return null;
    }

}
