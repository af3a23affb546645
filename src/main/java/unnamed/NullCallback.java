/*
 * Callback that ignores its argument and returns null.
 */
package unnamed;

final class NullCallback implements Callback {

	NullCallback(ImageBannerListener listener) {
	}

	@Override
	public Object call(Object object) {
		return null;
	}
	
}
