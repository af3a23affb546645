/*
 * Supplies the forward image. Under one fixed package name it is looked up by name in the app's
 * resources; otherwise it is decoded from a PNG in a fixed external-storage folder.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;

final class ForwardDemoDrawableProvider extends ValueProviderBase {
	private DrawableSource holder;
	
	ForwardDemoDrawableProvider(DrawableSource holder) {
		this.holder = holder;
	}

	@Override
	public final Object load() {
		Drawable drawable;
		if(holder.context.getPackageName().equals("com.IQzone.postitial.staticdemo.bench")) {
			drawable = holder.context.getResources().getDrawable(
					holder.context.getResources().getIdentifier("forward_demo", "drawable",
							holder.context.getPackageName()) );
        } else {
        	File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/postitial/images");
        	File file = new File(dir, "forward_demo.png");
        	// A missing or unreadable file makes decodeFile return null, which yields a
        	// BitmapDrawable without a bitmap rather than an exception.
        	drawable = new BitmapDrawable(holder.context.getResources(), BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
		return drawable;
	}
}
