/*
 * Callback that expands the ad WebView on its first call. It sets match-parent params and posts a
 * LayoutUpdateTask 500 ms later to apply them. When the WebView's context is not an Activity, it
 * also hides the WebView and adds a loading view to the layout. Later calls only return true.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class RichMediaLayoutCallback implements Callback {

	/**
	 * Guards the expansion, so repeated calls do nothing.
	 */
	private boolean attached;
	private RichMediaBannerListener listener;
	private RelativeLayout layout;
	
	RichMediaLayoutCallback(RichMediaBannerListener listener, RelativeLayout layout) {
		this.listener = listener;
		this.layout = layout;
	}
	
	@Override
	public Object call(Object object) {
		
		final ContextAwareWebView webview = (ContextAwareWebView) object;
		
		if(!attached) {
			attached = true;
			SmaatoPostitialAdProvider.setExpanded(listener.adProvider, true);
			final ViewGroup.LayoutParams rmWebViewParams = webview.getLayoutParams();
			rmWebViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			rmWebViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			webview.postDelayed(new LayoutUpdateTask(this, webview, rmWebViewParams), 500);
			
			if(!(webview.getContext() instanceof Activity)) {
				webview.setVisibility(View.GONE);
				final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				final LoadingView lv = new LoadingView(listener.adProvider.getContext());
				final View view = lv.buildView();
				layout.addView(view, lp);
			}
		}
		
		return true;
	}

}
