/*
 * Launcher that posts a RequestTask carrying the after-exit action and callback through ThreadUtil
 * onto the given handler. It reports itself enabled while the controller says it is showing.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class InterstitialLauncher implements Launcher {
    final Logger logger = new Logger();
    final Context context;
    final AdController controller;
    final Class activityClass;
    private final Handler handler;

    public InterstitialLauncher(Context context, AdController controller, Handler handler, Class activityClass) {
        this.handler = handler;
        this.context = context;
        this.controller = controller;
        this.activityClass = activityClass;
    }

    @Override
    public final void setOrientation(int orientation) {
    }

    @Override
    public final void launch(AfterExitAction afterExitAction, Callback callback) {
        ThreadUtil.post(new RequestTask(this, afterExitAction, callback), handler);
    }

    @Override
    public final boolean isEnabled() {
        return controller.isShowing();
    }
}
