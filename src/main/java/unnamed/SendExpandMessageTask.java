/*
 * Task that sends message code 101 with no arguments to the bridge's handler;
 * SendMessageWithArgsTask sends the same code with two integer arguments.
 */
package unnamed;

import com.smaato.soma.CrashReportTemplate;
import com.smaato.soma.PostitialOrmmaBridge;

public final class SendExpandMessageTask extends CrashReportTemplate {
    private PostitialOrmmaBridge bridge;

    public SendExpandMessageTask(final PostitialOrmmaBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final Object process() {
        PostitialOrmmaBridge.handlerOf(bridge)
                .sendMessage(PostitialOrmmaBridge.handlerOf(bridge).obtainMessage(101));
        return null;
    }

}
