/*
 * Shows the interstitial only if the current module's controller reports nothing showing.
 */
package unnamed;

final class ShowAdTask implements Runnable {
	private AdManager manager;
	private InterstitialAd ad;
	
	ShowAdTask(AdManager manager, InterstitialAd ad) {
		this.manager = manager;
		this.ad = ad;
	}
	
	@Override
	public final void run() {
		if (!manager.currentAd.getAdController().isShowing()) {
			ad.show();
		}
	}
}
