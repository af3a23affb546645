/*
 * Runnable, posted with a 7000 ms delay, that calls the provider's banner callback with null.
 */
package unnamed;

final class BannerTimeoutTask implements Runnable {

	private ProgressPlaceholderCallback owner;
	
	BannerTimeoutTask(ProgressPlaceholderCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.listener.adProvider.getBannerCallback().call(null);
	}
}
