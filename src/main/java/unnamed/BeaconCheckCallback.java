package unnamed;

/**
 * Counterpart to PageFinishedClient: marks the result side done and loads beacons if the page
 * already finished.
 */
final class BeaconCheckCallback implements Callback {

	private ImageBannerListener listener;
	private BooleanFlag beaconSentFlag;
	private BooleanFlag pageLoadedFlag;
	private BooleanFlag adReadyFlag;
	
	BeaconCheckCallback(ImageBannerListener listener, BooleanFlag visibleFlag, BooleanFlag startFlag, BooleanFlag adReadyFlag) {
		this.listener = listener;
		this.beaconSentFlag = visibleFlag;
		this.pageLoadedFlag = startFlag;
		this.adReadyFlag = adReadyFlag;
	}

	@Override
	public Object call(final Object object) {
		// Same lock object as PageFinishedClient's check-and-set.
		synchronized(beaconSentFlag) {
			try {
				pageLoadedFlag.set(true);
				
				// Skips loading when the page side already sent beacons.
				if (!(Boolean) beaconSentFlag.get() && (Boolean) adReadyFlag.get()) {
					listener.downloader.asyncLoadBeacons();
					beaconSentFlag.set(true);
				}
			} catch (final AdException e) {
				// beacons are not loaded
			}
		}
		
		return null;
	}
}
