/*
 * Task that sends message code 102 with no arguments to the bridge's handler and returns null; the
 * handler decides what that code does.
 */
package unnamed;

import com.smaato.soma.CrashReportTemplate;
import com.smaato.soma.PostitialOrmmaBridge;

public final class SendCloseMessageTask extends CrashReportTemplate {
    private PostitialOrmmaBridge bridge;

    public SendCloseMessageTask(final PostitialOrmmaBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final Object process() {

        PostitialOrmmaBridge.handlerOf(bridge).sendMessage(PostitialOrmmaBridge.handlerOf(bridge)
                .obtainMessage(102));
        return null;
    }

}
