/*
 * Callback given to the rich media bridge; calling it forwards null to the provider's rich media
 * callback and returns null.
 */
package unnamed;

final class RichMediaCloseCallback implements Callback {

	private RichMediaBannerListener listener;
	
	RichMediaCloseCallback(RichMediaBannerListener listener) {
		this.listener = listener;
	}

	@Override
	public Object call(Object object) {
		listener.adProvider.getRichMediaCallback().call(null);
		return null;
	}

}
