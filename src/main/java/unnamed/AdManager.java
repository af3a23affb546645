/*
 * Holds the current ad module and turns replace, show and close requests into tasks on one shared
 * executor, while the status getters read the module directly.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AdManager extends HostServiceClient {
	/**
	 * Written by queued tasks and read by the getters on other threads, so volatile keeps readers
	 * on the latest module.
	 */
	volatile AdModule currentAd;
	private final Executor executor;
	
	public AdManager() {
		this(new SerialExecutor(Executors.newSingleThreadExecutor()));
	}

	private AdManager(SerialExecutor executor) {
		super(InterstitialAd.class, executor);
		this.executor = executor;
	}
	
	@Override
	protected final void onDisconnected() { /* nothing to do */ }
	
	public final void setAd(AdModule ad) {
		executor.execute(new ReplaceAdTask(this, ad));
	}

	@Override
	protected final void onConnected(HostService service) {
		// Showing is queued on the same executor as the replace and close tasks.
		InterstitialAd ad = (InterstitialAd) service;
		executor.execute(new ShowAdTask(this, ad));
	}

	public final void closeAd() {
		executor.execute(new CloseAdTask(this));
	}
	
	public final int getAdStatus() {
		// Read once into a local so the null check and the call use the same module even if a task
		// swaps it meanwhile.
		AdModule currentAd = this.currentAd;
		// Returns -1 while no module has been set.
		return currentAd != null ? currentAd.getAdController().getStatus() : -1;
	}
	
	public final boolean isAdShowing() {
		AdModule currentAd = this.currentAd;
		return currentAd != null ? currentAd.getAdController().isShowing() : false;
	}
}
