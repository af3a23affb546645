/*
 * Runnable that applies stored layout params to a WebView through its parent ViewGroup;
 * RichMediaLayoutCallback posts it 500 ms later so the WebView fills its parent.
 */
package unnamed;

import android.view.ViewGroup;

final class LayoutUpdateTask implements Runnable {

	private ContextAwareWebView webView;
	private ViewGroup.LayoutParams params;
	
	LayoutUpdateTask(RichMediaLayoutCallback callback, ContextAwareWebView webView, ViewGroup.LayoutParams layoutParams) {
		this.webView = webView;
		this.params = layoutParams;
	}
	
	@Override
	public void run() {
		ViewGroup parent = (ViewGroup) webView.getParent();
		parent.updateViewLayout(webView, params);
	}
}
