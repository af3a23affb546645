/*
 * Handles the downloader's response for a rich media ad, in the same shape as the image path. For
 * a valid rich media banner it builds a WebView in a new RelativeLayout, loads generated HTML,
 * reports success and adds the layout to the container. Bridge messages go through a
 * BridgeMessageHandler, the bridge callback is a RichMediaCloseCallback, and the WebView is then
 * registered with the provider's rich media loader. Three shared flags gate beacon loading; error
 * codes, other ad types and setup failures report a failed AdResult.
 */
package unnamed;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.PostitialOrmmaBridge;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.exception.OrmmaConnectorInstantiationFailed;
import com.smaato.soma.exception.UnableToGenerateRichMediaBanner;

final class RichMediaBannerListener implements AdListenerInterface {

	final SmaatoPostitialAdProvider adProvider;
	private ViewGroup container;
	final int width;
	final int height;
	final AdDownloaderInterface downloader;
	private Callback callback;
	
	RichMediaBannerListener(final SmaatoPostitialAdProvider adProvider, final ViewGroup container, final int width, final int height, final AdDownloaderInterface downloader, final Callback callback) {
		this.adProvider = adProvider;
		this.container = container;
		this.width = width;
		this.height = height;
		this.downloader = downloader;
		this.callback = callback;
	}
	
	@Override
	public void onReceiveAd(final AdDownloaderInterface adDownloader, final ReceivedBannerInterface banner) {
		// Only NO_ERROR banners of type RICHMEDIA are rendered; anything else goes to the failure
		// result.
		if (banner.getErrorCode().equals(ErrorCode.NO_ERROR) && banner.getAdType() == AdType.RICHMEDIA) {
			try {
				
				final RelativeLayout relativeLayout= new RelativeLayout(adProvider.getContext());
				// Passed to the WebView factory; when called with the WebView, it expands the
				// WebView to fill its parent, on the first call only.
				RichMediaLayoutCallback cb = new RichMediaLayoutCallback(this, relativeLayout);
				final ContextAwareWebView webview = AdWebViewFactory.create(adProvider.getContext(), cb);
				
				final WebViewHelper webViewHelper = new WebViewHelper(adProvider.getContext());
				final BridgeMessageHandler bridgeHandler = new BridgeMessageHandler(container, webViewHelper);				
				
				webview.setWebChromeClient(new WebChromeClientFactory(adProvider.getContext(), webview, true).create());
				// The bridge is given bridgeHandler where the image path passes the provider's
				// handler, and its callback forwards to the provider's rich media callback.
				webview.addJavascriptInterface(new PostitialOrmmaBridge(bridgeHandler, adProvider.getContext(), new RichMediaCloseCallback(this), webview), "smaato_bridge");
				webViewHelper.webView = webview;
				StringBuffer htmlPage = new RichMediaHtmlBuilder().buildHtml(banner);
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
				
				// Set before the page loads, so the finish of this page is observed.
				webview.setWebViewClient(new RichMediaPageFinishedClient(this, webview, webViewHelper, beaconsSentFlag, pageFinishedFlag, shownFlag));
				webview.loadDataWithBaseURL(null, htmlPage.toString(), "text/html", "utf-8", null);
				// The result carries a BeaconLoader built on the same three flags that the page
				// client uses.
				callback.call(new AdResult(true, true, new BeaconLoader(this, beaconsSentFlag, shownFlag, pageFinishedFlag)));
				
				final RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(width, height);
				webViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				
				relativeLayout.addView(webview, webViewParams);
				
				final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				relativeLayout.setId(ViewIds.layoutId);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, ViewIds.layoutId);
				
				container.addView(relativeLayout, layoutParams);

				// new Handler() binds to the calling thread's Looper, so this method must run on a
				// thread that has one.
				final Handler handler = new Handler();
				
				// Registers the view with the rich media loader for later layout changes.
				adProvider.richMediaLoader.loadVideo(webview, new LayoutAttacher(this, handler, webview));
			} catch(final OrmmaConnectorInstantiationFailed e) {
				// banner is not shown
				callback.call(new AdResult(false, false, null));
			} catch(final UnableToGenerateRichMediaBanner e) {
				// banner is not shown
				callback.call(new AdResult(false, false, null));
			}
		} else {
			callback.call(new AdResult(false, false, null));
		}
	}
}
