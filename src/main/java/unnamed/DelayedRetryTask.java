/*
 * Runnable that sleeps 120 seconds and then flushes the owning loader's request manager; an
 * interrupt cuts the wait short.
 */
package unnamed;

final class DelayedRetryTask implements Runnable {

	private ConnectivityQueue owner;
	
	DelayedRetryTask(ConnectivityQueue owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
	
		try {
			Thread.sleep(120 * 1000);
		} catch (InterruptedException e) {
			// interrupted: send right away
		}
		
		owner.owner.requestManager.flush();
	}
}
