package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Every provider is built here and given this instance, so each one can read the context when
 * load() is called.
 */
public final class DrawableSource {
	
	public final DrawableProvider infoDemo = new InfoDemoDrawableProvider(this);
	public final DrawableProvider closeDrawable = new CloseDrawableProvider(this);
	public final DrawableProvider<Drawable> replayDemo = new DrawableProviderD(this);
	public final DrawableProvider<Drawable> playIcon = new DrawableProviderE(this);
	public final DrawableProvider<Drawable> pauseIcon = new DrawableProviderF(this);
	public final DrawableProvider forwardDemo = new ForwardDemoDrawableProvider(this);
	public final DrawableProvider<Drawable> muteIcon = new DrawableProviderH(this);
	public final DrawableProvider<Drawable> unmuteIcon = new DrawableProviderI(this);
	
	final Context context;
	
	/**
	 * Providers read the context only inside load(), so the context set here is in place by then.
	 */
	public DrawableSource(final Context context) {
		this.context = context; 
	}
	
}
