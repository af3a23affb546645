package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import java.util.Set;

/**
 * An ad network's adapter: loads an ad of a format into a container, makes the host activity's ad
 * service through its providers and has loaders that connect to that service. It tells the SDK
 * through two callbacks when an ad has moved on to the host (its landing page or expanded view is
 * up, or the wait for it is over) and when an ad page asks to be closed.
 */
public abstract class AdProvider {
    private final Context context;
    private final Callback interstitialCallback;
    private final Callback bannerCallback;
    private final Handler handler;

    /**
     * The callbacks and the handler are kept as given; none is checked for null.
     */
    public AdProvider(final Context context, final Callback interstitialCallback, final Callback bannerCallback, final Handler handler) {
        this.context = context;
        this.interstitialCallback = interstitialCallback;
        this.bannerCallback = bannerCallback;
        this.handler = handler;
    }

    public final Context getContext() {
        return context;
    }

    public final Handler getHandler() {
        return handler;
    }

    /** Told when an ad has moved on to the host, or when the wait for that is over. */
    public final Callback getBannerCallback() {
        return bannerCallback;
    }

    /** Told when an ad page asks to be closed. */
    public final Callback getRichMediaCallback() {
        return interstitialCallback;
    }

    /**
     * These sets of providers make the host activity's ad service.
     */
    public abstract Set getPrimaryProviders();

    public abstract Set getSecondaryProviders();

    public abstract Set getTertiaryProviders();

    /**
     * Loaders that connect to the ad service those providers make.
     */
    public abstract Set getLoaders();

    /** Loads an ad of the format for the ad space ("publisherId;adSpaceId") into the container; callback gets an AdResult. */
    public abstract void loadAd(AdFormat format, String adSpace, ViewGroup container, Callback callback);
}
