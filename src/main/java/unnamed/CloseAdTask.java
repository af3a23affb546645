/*
 * Closes the manager's current ad module, if one is set, when run.
 */
package unnamed;

final class CloseAdTask implements Runnable {
	private AdManager manager;
	
	CloseAdTask(AdManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void run() {
		if (manager.currentAd != null) {
			manager.currentAd.getAdController().close();
		}
	}
}
