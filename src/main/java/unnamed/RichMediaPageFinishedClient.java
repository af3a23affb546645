/*
 * Tells the loaded rich media page its state, size and supported features once loading finishes,
 * then sends beacons if the ad has also been shown. BeaconLoader does the mirror step on show,
 * setting the shown flag and checking the page-finished flag. Both sides lock on beaconsSentFlag
 * and set it after sending, so beacons go out once, from whichever of the two events comes second.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.smaato.soma.exception.UnableToNotifyBannerLoaded;

final class RichMediaPageFinishedClient extends WebViewClient {

  private RichMediaBannerListener banner;
  private BooleanFlag shownFlag;
  private BooleanFlag pageFinishedFlag;
  private BooleanFlag beaconsSentFlag;
  private WebViewHelper bridge;

  private ContextAwareWebView webView;

  RichMediaPageFinishedClient(RichMediaBannerListener banner,
      ContextAwareWebView webView, WebViewHelper bridge, BooleanFlag beaconsSentFlag,
      BooleanFlag pageFinishedFlag, BooleanFlag shownFlag) {
    this.banner = banner;
    this.webView = webView;
    this.bridge = bridge;
    this.beaconsSentFlag = beaconsSentFlag;
    this.pageFinishedFlag = pageFinishedFlag;
    this.shownFlag = shownFlag;
  }

  @Override public final void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // Swapping in a plain WebViewClient stops later page loads in this view from repeating the
    // injection and the beacon check.
    this.webView.setWebViewClient(new WebViewClient());
    try {
      int width = banner.width;
      int height = banner.height;
      try {
        // The default position coordinates divide 0.0F by the density, so they always evaluate to
        // 0.
        bridge.injectJavaScript("window.ormmaview.fireChangeEvent({ state: 'default', size: { width: " + width
            + ", height: " + height + "}, maxSize: " + bridge.getScreenSizeString(width, height) + ", screenSize: "
            + bridge.getScreenSizeString(width, height) + ", defaultPosition: { x:" + (int) (0.0F / bridge.density)
            + ", y: " + (int) (0.0F / bridge.density) + ", width: " + width + ", height: " + height
            + " },supports: [ 'level-1', 'screen','sms','phone','email','calendar','tel','inlineVideo','storePicture'] });");
      } catch (RuntimeException e) {
        // Runtime exceptions from the injection propagate out of onPageFinished; other exceptions
        // are wrapped and dropped, and the beacon step below still runs.
        throw e;
      } catch (Exception e) {
        throw new UnableToNotifyBannerLoaded(e);
      }
    } catch (UnableToNotifyBannerLoaded unableToNotifyBannerLoaded) {
      // ignored
    }
    synchronized (beaconsSentFlag) {
      try {
        pageFinishedFlag.set(true);
        if (!(Boolean) beaconsSentFlag.get() && (Boolean) shownFlag.get()) {
          banner.downloader.asyncLoadBeacons();

          beaconsSentFlag.set(true);
        }
      } catch (AdException ade) {
        // ignored
      }
    }
  }
}
