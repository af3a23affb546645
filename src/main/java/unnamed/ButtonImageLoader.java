/*
 * Loads the close drawable on a worker thread and posts a ButtonImageSetter to the given Handler,
 * so the image is applied on that handler's thread.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageButton;

final class ButtonImageLoader implements Runnable {

	ButtonImageLoader(CloseOverlayBuilder xCloseOverlayBuilder, DrawableSource resources, Handler handler, ImageButton button) {
		this.resources = resources;
		this.handler = handler;
		this.button = button;
	}

	public final void run() {

		Drawable drawable;
		try {

			drawable = (Drawable) this.resources.closeDrawable.load();

			Runnable updateRunnable = new ButtonImageSetter(this, drawable);

			// Only the setter touches the view, and it runs on the handler's thread rather than on
			// this worker thread.
			this.handler.post(updateRunnable);

		} catch (AdException e) {
			// a failed load leaves the button without an image
		}

	}

	private DrawableSource resources;
	private Handler handler;
	final ImageButton button;
}
