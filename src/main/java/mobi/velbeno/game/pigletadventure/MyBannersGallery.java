package mobi.velbeno.game.pigletadventure;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The menu's galleries of pigs and big levels, as its layout declares them.
 */
public class MyBannersGallery extends Gallery {

	/**
	 * Layout inflation calls this two-argument constructor.
	 */
	public MyBannersGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
