/*
 * Runs on the loader's handler thread and sets the drawable the loader fetched onto the loader's
 * button, with no null check.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class ButtonImageSetter implements Runnable {

	ButtonImageSetter(ButtonImageLoader loader, Drawable drawable) {
		
		this.loader = loader;
		this.drawable = drawable;
		
	}

	public final void run() {
		this.loader.button.setImageDrawable( drawable);
	}

	private ButtonImageLoader loader;
	private Drawable drawable;

}
