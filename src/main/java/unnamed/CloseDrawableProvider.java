package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import java.io.File;

/**
 * The close button's image: close_demo.png of the SDK's images, read as InfoDemoDrawableProvider
 * reads its own.
 */
final class CloseDrawableProvider extends ValueProviderBase {
	private DrawableSource holder;

	CloseDrawableProvider(DrawableSource holder) {
		this.holder = holder;
	}

	@Override
	public final Object load() {
		// Read from external storage at each load; decodeFile gives null for a missing or
		// unreadable file.
		File file = new File(Environment.getExternalStorageDirectory().getPath() + "/postitial/images", "close_demo.png");
		// A null bitmap still gives a drawable, one with no image.
		return new BitmapDrawable(holder.context.getResources(), BitmapFactory.decodeFile(file.getAbsolutePath()));
	}
}
