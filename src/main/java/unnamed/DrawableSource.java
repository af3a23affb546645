package unnamed;

import android.content.Context;

/**
 * Every provider is built here and given this instance, so each one can read the context when
 * load() is called.
 */
public final class DrawableSource {
	
	public final DrawableProvider infoDemo = new InfoDemoDrawableProvider(this);
	public final DrawableProvider closeDrawable = new CloseDrawableProvider(this);
	// seam: the video player's icons come with part 3 of the SDK
	// public final DrawableProvider providerD = new DrawableProviderD(this);
	// public final DrawableProvider providerE = new DrawableProviderE(this);
	// public final DrawableProvider providerF = new DrawableProviderF(this);
	public final DrawableProvider forwardDemo = new ForwardDemoDrawableProvider(this);
	// public final DrawableProvider providerH = new DrawableProviderH(this);
	// public final DrawableProvider providerI = new DrawableProviderI(this);
	
	final Context context;
	
	/**
	 * Providers read the context only inside load(), so the context set here is in place by then.
	 */
	public DrawableSource(final Context context) {
		this.context = context; 
	}
	
}
