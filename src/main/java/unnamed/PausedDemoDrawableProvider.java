package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;

/**
 * The play/pause button's image while the video is paused or over: paused_demo.png of the SDK's
 * images, read as InfoDemoDrawableProvider reads its own.
 */
final class PausedDemoDrawableProvider extends ValueProviderBase<Drawable> {
	private DrawableSource holder;

	PausedDemoDrawableProvider(DrawableSource holder) {
		this.holder = holder;
	}

	@Override
	public final Drawable load() {
		// Read from the images folder under external storage.
		File file = new File(Environment.getExternalStorageDirectory().getPath() + "/postitial/images", "paused_demo.png");
		// decodeFile gives null for a missing or unreadable file; a drawable is returned even
		// then.
		return new BitmapDrawable(holder.context.getResources(), BitmapFactory.decodeFile(file.getAbsolutePath()));
	}
}
