/*
 * Task that sends handler message 101 carrying x and y as arg1 and arg2, the same code
 * SendExpandMessageTask sends without arguments.
 */
package unnamed;

import android.os.Message;

import com.smaato.soma.CrashReportTemplate;
import com.smaato.soma.PostitialOrmmaBridge;

public final class SendMessageWithArgsTask extends CrashReportTemplate {
    private PostitialOrmmaBridge bridge;

    private int x;
    private int y;

    public SendMessageWithArgsTask(final PostitialOrmmaBridge bridge, int x, int y) {
        this.bridge = bridge;
        this.x = x;
        this.y = y;
    }

    @Override
    public final Object process() {
        // obtainMessage takes a Message from the shared pool, and sendMessage queues it for the
        // handler's thread.
        Message msg = PostitialOrmmaBridge.handlerOf(bridge).obtainMessage(101, x, y);
        PostitialOrmmaBridge.handlerOf(bridge).sendMessage(msg);
        return null;
    }

}
