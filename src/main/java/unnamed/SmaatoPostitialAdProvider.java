/*
 * Ad provider that loads image, rich media and video ads through the SDK's ad downloader into a
 * given container and reports results through a callback. Each load method builds a fresh
 * downloader, attaches a listener for its ad type, applies the ad type, dimension, ids and user
 * settings, and starts an asynchronous load. Rich media is refused on a fixed set of device
 * models. loadAd only posts an AdSizeLoader to the handler, and the provider exposes its banner
 * and rich media loaders and its service factories as sets.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.IQzone.postitial.smaato.PostitialSmaatoUserSettings;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.internal.DefaultFactory;
import com.smaato.soma.internal.requests.RequestsBuilder;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SmaatoPostitialAdProvider extends AdProvider {
	
	static final Logger log = new Logger();
	
	/**
	 * Lower-case device model names for which loadRichMediaAd reports failure without requesting
	 * an ad.
	 */
	static final Set blockedDevices = new HashSet();
	
	static {
		blockedDevices.add("venture".toLowerCase());
		blockedDevices.add("pg06100".toLowerCase());
		blockedDevices.add("c5120".toLowerCase());
		blockedDevices.add("lg-c729".toLowerCase());
		blockedDevices.add("lg-vs700".toLowerCase());
		blockedDevices.add("sph-m580".toLowerCase());
		blockedDevices.add("sph-m820-bst".toLowerCase());
		blockedDevices.add("sph-m930bst".toLowerCase());
		blockedDevices.add("n850".toLowerCase());
	}
	
	
	final Executor singleThreadExecutor = Executors.newSingleThreadExecutor();
	
	final ExecutorService threadPool = Executors.newFixedThreadPool(2);
	
	/**
	 * bannerLoader and richMediaLoader are returned by getLoaders and used by
	 * ProgressPlaceholderCallback and RichMediaBannerListener.
	 */
	final BannerLoader bannerLoader = new BannerLoader();
	final RichMediaLoader richMediaLoader = new RichMediaLoader();
	
	public SmaatoPostitialAdProvider(Context context, Callback interstitialCallback, Callback bannerCallback, Handler handler) {
		super(context, interstitialCallback, bannerCallback, handler);
		
		// A throwaway WebView is created only to read the system user agent, which is then set on
		// the SDK's request builder.
		final WebView webview = new WebView( this.getContext() );
		final String userAgent = webview.getSettings().getUserAgentString();
		RequestsBuilder.getInstance().setUserAgent(userAgent);
	}
	
	/**
	 * Video loads use a strict dimension but set no ad dimension or banner size; the response goes
	 * to VideoAdListener.
	 */
	static void loadVideoAd(SmaatoPostitialAdProvider provider, int publisherId, int adSpaceId, ViewGroup container, Callback callback) {
		AdDownloaderInterface downloader = DefaultFactory.getDefaultFactory().createAdDownloader(provider.getContext());
		downloader.getAdSettings().setAdType(AdType.VIDEO);
		downloader.getAdSettings().setAdspaceId(adSpaceId);
		downloader.getAdSettings().setPublisherId(publisherId);
		downloader.getAdSettings().setDimensionStrict(true);
		downloader.setUserSettings(PostitialSmaatoUserSettings.getSettings());
		downloader.setLocationUpdateEnabled(PostitialSmaatoUserSettings.isLocationUpdateEnabled());
		downloader.addAdListener(new VideoAdListener(provider, callback, container, downloader));
		downloader.asyncLoadNewBanner();
	}
	
	static void loadImageAd(SmaatoPostitialAdProvider provider, int publisherId, int adSpaceId, ViewGroup container, Callback callback, AdDimension dimension, int width, int height) {
		AdDownloaderInterface downloader = DefaultFactory.getDefaultFactory().createAdDownloader(provider.getContext());
		// The listener is added before the settings are applied; the load itself starts only with
		// asyncLoadNewBanner at the end.
		downloader.addAdListener(new ImageBannerListener(provider, height, downloader, callback, width, container));
		downloader.getAdSettings().setAdType(AdType.IMAGE);
		downloader.getAdSettings().setAdDimension(dimension);
		// For the interstitial dimension the banner size is fixed at 320 by 480; other dimensions
		// keep the fresh downloader's size.
		if (dimension == AdDimension.INTERSTITIAL) {
			downloader.getAdSettings().setBannerWidth(320);
			downloader.getAdSettings().setBannerHeight(480);
		}
		downloader.getAdSettings().setAdspaceId(adSpaceId);
		downloader.getAdSettings().setPublisherId(publisherId);
		downloader.getAdSettings().setDimensionStrict(true);
		downloader.setUserSettings(PostitialSmaatoUserSettings.getSettings());
		downloader.setLocationUpdateEnabled(PostitialSmaatoUserSettings.isLocationUpdateEnabled());
		downloader.asyncLoadNewBanner();
	}
	
	/**
	 * Ignores both arguments and returns true.
	 */
	static boolean setExpanded(SmaatoPostitialAdProvider provider, boolean expanded) {
		return true;
	}
	
	static void loadRichMediaAd(SmaatoPostitialAdProvider provider, int publisherId, int adSpaceId, ViewGroup container, Callback callback, AdDimension dimension, int width, int height) {
		// Example: a model "LG-VS700" becomes "lg-vs700", matches an entry, and the callback gets
		// a failed AdResult without any request.
		String model = Build.MODEL.toLowerCase(Locale.getDefault());
		// rich media is not offered on blocked device models
		if (model != null && blockedDevices.contains(model.toLowerCase())) {
			callback.call(new AdResult(false, false, null));
		} else {
			// Same setup as loadImageAd, with a RichMediaBannerListener and the RICHMEDIA type.
			AdDownloaderInterface downloader = DefaultFactory.getDefaultFactory().createAdDownloader(provider.getContext());
			downloader.addAdListener(new RichMediaBannerListener(provider, container, width, height, downloader, callback));
			downloader.getAdSettings().setAdType(AdType.RICHMEDIA);
			downloader.getAdSettings().setAdDimension(dimension);
			if (dimension == AdDimension.INTERSTITIAL) {
				downloader.getAdSettings().setBannerWidth(320);
				downloader.getAdSettings().setBannerHeight(480);
			}
			downloader.getAdSettings().setAdspaceId(adSpaceId);
			downloader.getAdSettings().setPublisherId(publisherId);
			downloader.getAdSettings().setDimensionStrict(true);
			downloader.setUserSettings(PostitialSmaatoUserSettings.getSettings());
			downloader.setLocationUpdateEnabled(PostitialSmaatoUserSettings.isLocationUpdateEnabled());
			downloader.asyncLoadNewBanner();
		}
	}
	
	/**
	 * Reads the ad space "publisherId;adSpaceId" into two ints. Example: "320;50" gives {320, 50};
	 * "abc", "320", "x;50" and strings without ';' give null.
	 */
	static int[] parseAdSpace(String adSpace) {
		// null is the result for every rejected input, so callers must check for it.
		int ret[] = null;
		
		// A null adSpace throws here, because matches is called on it.
		if (adSpace.matches("^[A-Za-z]+$")) {
			// letters only: no sizes given
		}
		else if(adSpace.contains(";"))
		{
			final String [] parts;
			parts = adSpace.split(";");

			// split drops trailing empty parts, so "320;" gives one part and null; parts after the
			// second are ignored, so "1;2;3" gives {1, 2}.
			if (parts.length >= 2) {
				try {
					ret = new int[] { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) };
				} catch (NumberFormatException e) {
					// invalid sizes: no result
				}
			}
		}
		
		return ret;
	}

	@Override
	public final Set getPrimaryProviders() {
		// The primary and secondary sets each hold one new AdServiceFactory; the tertiary set is
		// empty.
		HashSet sourceSet = new HashSet();
		sourceSet.add(new AdServiceFactory());
		return sourceSet;
	}

	@Override
	public final void loadAd(AdFormat format, String adSpace, ViewGroup container, Callback callback) {
		// Loading is deferred to the handler's thread; AdSizeLoader receives the ad space, format,
		// container and callback.
		getHandler().post(new AdSizeLoader(this, adSpace, callback, format, container));
	}

	@Override
	public final Set getLoaders() {
		HashSet sourceSet = new HashSet();
		sourceSet.add(bannerLoader);
		sourceSet.add(richMediaLoader);
		return sourceSet;
	}

	@Override
	public final Set getSecondaryProviders() {
		HashSet sourceSet = new HashSet();
		sourceSet.add(new AdServiceFactory());
		return sourceSet;
	}

	@Override
	public final Set getTertiaryProviders() {
		return new HashSet();
	}
}
