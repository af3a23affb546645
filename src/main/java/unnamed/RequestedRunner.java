package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * Requested-event sender that, when started while enabled and connected, schedules a delayed flush
 * on a second executor. It keeps the owning service so the flush task can reach that service's
 * runner field.
 */
final class RequestedRunner extends RequestedSender {
    final RequestedLogService owner;
    private Context context;
    private Executor executor;

    RequestedRunner(RequestedLogService requestedLogService, Executor executor, Queue queue, String endpoint, ApiClient apiClient, PostitialSettings settings, Context context, Executor flushExecutor) {
        super(executor, queue, endpoint, apiClient, settings);
        this.owner = requestedLogService;
        this.context = context;
        this.executor = flushExecutor;
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // A null NetworkInfo means no active network, so it is checked before isConnected; when
        // disabled or offline, nothing is scheduled.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (isEnabled() && activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            this.executor.execute(new RequestedFlushTask(this));
        }
    }
}
