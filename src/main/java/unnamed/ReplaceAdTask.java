/*
 * Swaps a new ad module into the manager.
 */
package unnamed;

final class ReplaceAdTask implements Runnable {
	private AdManager manager;
	private AdModule ad;
	
	ReplaceAdTask(AdManager manager, AdModule ad) {
		this.manager = manager;
		this.ad = ad;
	}
	
	@Override
	public final void run() {
		// A showing ad is closed first so it is not left open once replaced.
		if (manager.currentAd != null && manager.currentAd.getAdController().isShowing()) {
			manager.currentAd.getAdController().close();
		}
		manager.currentAd = ad;
	}
}
