/*
 * Callback that clears the ad layout, shows a centered progress bar and asks the provider's banner
 * loader to load the banner. It then posts a BannerTimeoutTask, which calls the banner callback
 * with null after 7000 ms.
 */
package unnamed;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.smaato.soma.ReceivedBannerInterface;

final class ProgressPlaceholderCallback implements Callback {

	final ImageBannerListener listener;
	private ReceivedBannerInterface banner;
	private RelativeLayout layout;
	
	ProgressPlaceholderCallback(ImageBannerListener listener, RelativeLayout relativeLayout, ReceivedBannerInterface banner) {
		this.listener = listener;
		this.layout = relativeLayout;
		this.banner = banner;
	}

	@Override
	public Object call(Object object) {
		
		// Removing all views drops the WebView, so the progress bar is the only child while the
		// banner loads.
		layout.removeAllViews(); 
		final ProgressBar progressBar = new ProgressBar(listener.adProvider.getContext());
		final RelativeLayout.LayoutParams progressLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(progressBar, progressLayout);

		listener.adProvider.bannerLoader.loadBanner(banner, listener.adProvider.getBannerCallback());

		listener.adProvider.getHandler().postDelayed(new BannerTimeoutTask(this), 7000);
		
		return false;
	}

}
