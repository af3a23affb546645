/*
 * Handles the downloader's response for an image ad. For a valid image banner it builds a WebView
 * inside a new RelativeLayout, loads generated HTML into it, reports success through the callback
 * and adds the layout to the container. Three flags shared by PageFinishedClient and
 * BeaconCheckCallback make beacons load once, and only after the page has loaded and the ad has
 * been shown. An error code, another ad type or a view setup failure reports a failed AdResult
 * instead.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.PostitialOrmmaBridge;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.exception.OrmmaConnectorInstantiationFailed;
import com.smaato.soma.exception.UnableToGenerateImageBanner;

final class ImageBannerListener implements AdListenerInterface {

	final SmaatoPostitialAdProvider adProvider;
	private Callback callback;
	private ViewGroup container;
	private int width;
	private int height;
	final AdDownloaderInterface downloader;
	
	ImageBannerListener(final SmaatoPostitialAdProvider adProvider, final int height, final AdDownloaderInterface downloader, final Callback callback, final int width, final ViewGroup container) {
		this.adProvider = adProvider;
		this.height = height;
		this.downloader = downloader;
		this.callback = callback;
		this.width = width;
		this.container = container;
	}
	
	@Override
	public void onReceiveAd(final AdDownloaderInterface adDownloader, final ReceivedBannerInterface banner) {
		// Only NO_ERROR banners of type IMAGE are rendered; everything else falls through to the
		// failure result at the end.
		if (banner.getErrorCode().equals(ErrorCode.NO_ERROR) && banner.getAdType() == AdType.IMAGE) {
			try {

				final RelativeLayout relativeLayout= new RelativeLayout(adProvider.getContext());
				// This callback is handed to the WebView factory; when invoked, it swaps the
				// WebView for a progress bar and loads the banner through the provider's banner
				// loader.
				ProgressPlaceholderCallback cb = new ProgressPlaceholderCallback(this, relativeLayout, banner);

				final ContextAwareWebView webview = AdWebViewFactory.create(adProvider.getContext(), cb);
				
				final WebViewHelper webViewHolder = new WebViewHelper(adProvider.getContext());

				webview.setWebChromeClient(new WebChromeClientFactory(adProvider.getContext(), webview, false).create());
				// The bridge's callback is a NullCallback, which ignores its argument and returns
				// null.
				webview.addJavascriptInterface(new PostitialOrmmaBridge(adProvider.getHandler(), adProvider.getContext(), new NullCallback(this), webview), "smaato_bridge");
				webViewHolder.webView = webview;
				StringBuffer htmlPage = new BannerHtmlBuilder().build(banner, adProvider.getContext(), height);
				
				final BooleanFlag pageFinishedFlag = new SyncFlagImpl();
				final BooleanFlag beaconsSentFlag = new SyncFlagImpl();
				final BooleanFlag shownFlag = new SyncFlagImpl();

				try {
					pageFinishedFlag.set(false);
					beaconsSentFlag.set(false);
					shownFlag.set(false);
				} catch (AdException e) {
					// flags keep their previous state
				}

				// The client is set before the page loads, so its onPageFinished sees this page
				// and can set pageFinishedFlag.
				webview.setWebViewClient(new PageFinishedClient(this, webview, beaconsSentFlag, pageFinishedFlag, shownFlag));
				webview.loadDataWithBaseURL(null, htmlPage.toString(), "text/html", "utf-8", null);
				// Success is reported before the view is attached; the BeaconCheckCallback carried
				// in the result sets shownFlag when called.
				callback.call(new AdResult(true, true, new BeaconCheckCallback(this, beaconsSentFlag, shownFlag, pageFinishedFlag)));

				final RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(width, height);
				webViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				relativeLayout.addView(webview, webViewParams);
				
				// The layout fills the container, while the WebView inside keeps the requested
				// width and height and stays centered.
				final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				relativeLayout.setId(ViewIds.layoutId);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, ViewIds.layoutId);
				container.addView(relativeLayout, layoutParams);

			} catch(final OrmmaConnectorInstantiationFailed e) {
				// banner is not shown
				callback.call(new AdResult(false, false, null));
			} catch(final UnableToGenerateImageBanner e) {
				// banner is not shown
				callback.call(new AdResult(false, false, null));
			}
		} else {
			callback.call(new AdResult(false, false, null));
		}
	}
}
