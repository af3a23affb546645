package unnamed;

import android.os.Message;

import com.smaato.soma.CrashReportTemplate;
import com.smaato.soma.PostitialOrmmaBridge;

public final class SendMessageWithArgsTask extends CrashReportTemplate {
    private PostitialOrmmaBridge bridge;

    private int arg1;
    private int arg2;

    public SendMessageWithArgsTask(final PostitialOrmmaBridge bridge, int arg1, int arg2) {
        this.bridge = bridge;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final Object process() {
        Message msg = PostitialOrmmaBridge.handlerOf(bridge).obtainMessage(101, arg1, arg2);
        PostitialOrmmaBridge.handlerOf(bridge).sendMessage(msg);
        return null;
    }

}
