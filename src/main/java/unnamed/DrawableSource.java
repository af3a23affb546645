/*
 * Groups the image providers for one Context. Each provider keeps a reference back to this object
 * and reads its context when load is called.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DrawableSource {
	
	public final ValueProvider infoDemo = new InfoDemoDrawableProvider(this);
	public final ValueProvider closeDrawable = new CloseDrawableProvider(this);
	public final ValueProvider<Drawable> replayDemo = new ReplayDemoDrawableProvider(this);
	public final ValueProvider<Drawable> playIcon = new PlayingDemoDrawableProvider(this);
	public final ValueProvider<Drawable> pauseIcon = new PausedDemoDrawableProvider(this);
	public final ValueProvider forwardDemo = new ForwardDemoDrawableProvider(this);
	public final ValueProvider<Drawable> muteIcon = new SoundOnDemoDrawableProvider(this);
	public final ValueProvider<Drawable> unmuteIcon = new SoundOffDemoDrawableProvider(this);
	
	/**
	 * Set after the field initializers have built the providers; the providers shown read it only
	 * inside load, so the order does no harm.
	 */
	final Context context;
	
	public DrawableSource(final Context context) {
		this.context = context; 
	}
	
}
