/*
 * Impression sender that, when started while enabled and online, schedules a delayed flush on a
 * second executor. It keeps its owning service so the flush task can reach the service's runner
 * field.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Queue;
import java.util.concurrent.Executor;

final class ImpressionRunner extends ImpressionSender {
    final ImpressionLogService owner;
    private Context context;
    private Executor executor;

    ImpressionRunner(ImpressionLogService impressionLogService, Executor executor, Queue queue, String endpoint, ApiClient apiClient, PostitialSettings settings, Context context, Executor flushExecutor) {
        super(executor, queue, endpoint, apiClient, settings);
        this.owner = impressionLogService;
        this.context = context;
        this.executor = flushExecutor;
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // must run before isConnected; a start while offline or disabled schedules nothing.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (isEnabled() && activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            this.executor.execute(new ImpressionFlushTask(this));
        }
    }
}
