package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * One-shot page-finished hook that marks the page loaded and loads beacons if the ad is ready.
 */
final class PageFinishedClient extends WebViewClient {

	private ImageBannerListener listener;
	private ContextAwareWebView webView;
	private BooleanFlag pageLoadedFlag;
	private BooleanFlag beaconSentFlag;
	private BooleanFlag adReadyFlag;
	
	PageFinishedClient(ImageBannerListener listener, ContextAwareWebView contextAwareWebView, BooleanFlag visibleFlag, BooleanFlag startFlag, BooleanFlag adReadyFlag) {
		this.listener = listener;
		this.webView = contextAwareWebView;
		this.pageLoadedFlag = visibleFlag;
		this.beaconSentFlag = startFlag;
		this.adReadyFlag = adReadyFlag;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Swapped out so later page loads do not trigger this logic again.
		webView.setWebViewClient(new WebViewClient());
		// Locks on the same flag object as BeaconCheckCallback, so only one side loads beacons.
		synchronized(pageLoadedFlag) {
			try {
				beaconSentFlag.set(true);
				
				// Beacons only once, and only after the other side has set its readiness.
				if (!(Boolean) pageLoadedFlag.get() && (Boolean) adReadyFlag.get()) {
					listener.downloader.asyncLoadBeacons();
					pageLoadedFlag.set(true);
				}
			} catch (AdException e) {
				// beacons are not loaded
			}
		}
	}
}
