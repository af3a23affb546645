/*
 * Callback handed out in the image ad result: calling it marks the ad as shown and, if the page
 * has already finished loading, requests beacons once.
 */
package unnamed;

final class BeaconCheckCallback implements Callback {

	private ImageBannerListener listener;
	private BooleanFlag beaconsSentFlag;
	private BooleanFlag shownFlag;
	private BooleanFlag pageFinishedFlag;
	
	BeaconCheckCallback(ImageBannerListener listener, BooleanFlag beaconsSentFlag, BooleanFlag shownFlag, BooleanFlag pageFinishedFlag) {
		this.listener = listener;
		this.beaconsSentFlag = beaconsSentFlag;
		this.shownFlag = shownFlag;
		this.pageFinishedFlag = pageFinishedFlag;
	}

	@Override
	public Object call(final Object object) {
		// PageFinishedClient locks the same object, so whichever of "shown" or "page finished"
		// comes second sends the beacons, and only once.
		synchronized(beaconsSentFlag) {
			try {
				shownFlag.set(true);
				
				if (!(Boolean) beaconsSentFlag.get() && (Boolean) pageFinishedFlag.get()) {
					listener.downloader.asyncLoadBeacons();
					beaconsSentFlag.set(true);
				}
			} catch (final AdException e) {
				// beacons are not loaded
			}
		}
		
		return null;
	}
}
