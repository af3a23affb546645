package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;

/**
 * The video player's replay button: replay_demo.png of the SDK's images, read as
 * InfoDemoDrawableProvider reads its own.
 */
final class ReplayDemoDrawableProvider extends ValueProviderBase<Drawable> {
	private DrawableSource holder;

	ReplayDemoDrawableProvider(DrawableSource holder) {
		this.holder = holder;
	}

	@Override
	public final Drawable load() {
		// Reads external storage on every call, with no caching; a missing or unreadable file
		// makes decodeFile return null, and the drawable then holds no bitmap.
		File file = new File(Environment.getExternalStorageDirectory().getPath() + "/postitial/images", "replay_demo.png");
		return new BitmapDrawable(holder.context.getResources(), BitmapFactory.decodeFile(file.getAbsolutePath()));
	}
}
