/*
 * Supplies the info image in the same way as the forward provider: by resource name under one
 * fixed package, or else from a PNG file in a fixed external-storage folder.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;

final class InfoDemoDrawableProvider extends ValueProviderBase {
	private DrawableSource holder;
	
	InfoDemoDrawableProvider(DrawableSource holder) {
		this.holder = holder;
	}

	@Override
	public final Object load() {
		Drawable drawable;
		
		if(holder.context.getPackageName().equals("com.IQzone.postitial.staticdemo.bench")) {
			// getIdentifier returns 0 when no drawable has that name, and getDrawable then throws
			// Resources.NotFoundException instead of returning null.
			drawable = holder.context.getResources().getDrawable(
					holder.context.getResources().getIdentifier("info_demo", "drawable",
							holder.context.getPackageName()) );
        } else {
        	File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/postitial/images");
        	File file = new File(dir, "info_demo.png");
        	drawable = new BitmapDrawable(holder.context.getResources(), BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
		return drawable;
	}
}
