/*
 * Task that passes its stored URL unchanged to the bridge's redirectPage and returns null; no
 * check is made on the URL here.
 */
package unnamed;

import com.smaato.soma.CrashReportTemplate;
import com.smaato.soma.PostitialOrmmaBridge;

public final class RedirectPageTask extends CrashReportTemplate {
    private PostitialOrmmaBridge bridge;
    private String url;

    public RedirectPageTask(final PostitialOrmmaBridge bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }

    @Override
    public final Object process() {
        bridge.redirectPage(url);
        return null;
    }

}
