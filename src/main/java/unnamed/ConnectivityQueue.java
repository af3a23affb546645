/*
 * ConfigSender that first runs the base start logic and then checks the active network. When the
 * sender is enabled and connected, it schedules a DelayedRetryTask on the retry executor; that
 * task waits and then flushes the loader's request manager.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Queue;
import java.util.concurrent.Executor;

final class ConnectivityQueue extends ConfigSender {

	private Context context;
	private Executor executor;
	final ConfigLoader owner;
	
	ConnectivityQueue(final ConfigLoader owner, final Executor executor, final Queue queue, final String url, final ApiClient apiClient, final TimingSettings timingSettings, final PostitialSettings settings, final Callback cb, final Context context, final Executor retryExecutor) {
		super(executor, queue, url, apiClient, timingSettings, settings, cb);
		this.owner = owner;
		this.executor = retryExecutor;
		this.context = context;
	}
	
	@Override
	protected final void onStart() {
		
		super.onStart();
		
		ConnectivityManager connectivityMonitor = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);		
		
		// getActiveNetworkInfo returns null when no network is active; the null check below keeps
		// that case from scheduling a retry.
		NetworkInfo info = connectivityMonitor.getActiveNetworkInfo();
		
		if(super.isEnabled() && info!= null && info.isConnected()) {
			executor.execute(new DelayedRetryTask(this));
		}
	}
}
