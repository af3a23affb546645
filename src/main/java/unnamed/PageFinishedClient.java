/*
 * WebViewClient that, once the ad page finishes loading, sets pageFinishedFlag and, if the ad was
 * already shown, requests beacons once; it mirrors BeaconCheckCallback.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageFinishedClient extends WebViewClient {

	private ImageBannerListener listener;
	private ContextAwareWebView webView;
	private BooleanFlag beaconsSentFlag;
	private BooleanFlag pageFinishedFlag;
	private BooleanFlag shownFlag;
	
	PageFinishedClient(ImageBannerListener listener, ContextAwareWebView contextAwareWebView, BooleanFlag beaconsSentFlag, BooleanFlag pageFinishedFlag, BooleanFlag shownFlag) {
		this.listener = listener;
		this.webView = contextAwareWebView;
		this.beaconsSentFlag = beaconsSentFlag;
		this.pageFinishedFlag = pageFinishedFlag;
		this.shownFlag = shownFlag;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Replaces itself with a plain client, so later page loads in this WebView do not rerun
		// the beacon logic.
		webView.setWebViewClient(new WebViewClient());
		// Locks the same flag object as BeaconCheckCallback, so the check and set of
		// beaconsSentFlag cannot interleave.
		synchronized(beaconsSentFlag) {
			try {
				pageFinishedFlag.set(true);
				
				if (!(Boolean) beaconsSentFlag.get() && (Boolean) shownFlag.get()) {
					listener.downloader.asyncLoadBeacons();
					beaconsSentFlag.set(true);
				}
			} catch (AdException e) {
				// beacons are not loaded
			}
		}
	}
}
