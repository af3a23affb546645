package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * Launcher that posts its request task to the given handler; enabled only while the ad controller
 * is showing.
 */
public class AdLoaderBase implements Launcher {
    final Logger logger = new Logger();
    final Context context;
    final AdController adManager;
    final Class adClass;
    private final Handler handler;

    public AdLoaderBase(Context context, AdController adManager, Handler handler, Class adClass) {
        this.handler = handler;
        this.context = context;
        this.adManager = adManager;
        this.adClass = adClass;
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
        return adManager.isShowing();
    }
}
