/*
 * Receives a RelativeLayout as its callback argument, calls the provider's banner callback with
 * null, then posts a ViewReparentTask on the handler that moves the web view into that layout.
 */
package unnamed;

import android.os.Handler;
import android.widget.RelativeLayout;

final class LayoutAttacher implements Callback {

  private RichMediaBannerListener banner;
  private Handler handler;

  final ContextAwareWebView webView;

  LayoutAttacher(RichMediaBannerListener banner, Handler handler,
      ContextAwareWebView webView) {
    this.banner = banner;
    this.handler = handler;
    this.webView = webView;
  }

  @Override public final Object call(Object layout) {
    RelativeLayout relativeLayout = (RelativeLayout) layout;
    banner.adProvider.getBannerCallback().call(null);
    handler.post(new ViewReparentTask(this, relativeLayout));
    return null;
  }
}
