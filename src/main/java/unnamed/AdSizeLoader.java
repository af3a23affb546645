package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.smaato.soma.AdDimension;

/**
 * Turns the size string and format into a load call with pixel sizes scaled to the screen.
 */
final class AdSizeLoader implements Runnable {

  private SmaatoPostitialAdProvider controller;
  private String sizeSpec;

  private ViewGroup container;
  private AdFormat format;
  private Callback callback;

  AdSizeLoader(SmaatoPostitialAdProvider controller, String sizeSpec, Callback callback,
      AdFormat format, ViewGroup container) {
    this.controller = controller;

    this.sizeSpec = sizeSpec;
    this.callback = callback;

    this.format = format;
    this.container = container;
  }

  @Override
  public final void run() {
    int[] size = SmaatoPostitialAdProvider.parseMagicString(sizeSpec);

    // A size string that does not give at least two numbers fails without loading.
    if (size == null || size.length < 2) {
      callback.call(new AdResult(false, false, null));
    } else {
      switch (format) {
        case RICH_MEDIA_INTERSTITIAL:
          WindowManager wm =
              (WindowManager) controller.getContext().getSystemService(Context.WINDOW_SERVICE);
          int btw = 320;
          int bth = 480;
          int width = wm.getDefaultDisplay().getWidth();
          // A display narrower than 320 gets the full width and a 2:3 height, e.g. 300 wide gives
          // 300*480/320 = 450; raw width is in pixels, not dp.
          if (width < btw) {
            SmaatoPostitialAdProvider.loadRichMediaAd(controller, size[0], size[1], container, callback,
                AdDimension.INTERSTITIAL, width, width * bth / btw);
          } else {
            SmaatoPostitialAdProvider.loadRichMediaAd(controller, size[0], size[1], container, callback,
                AdDimension.INTERSTITIAL,
                CacheFactory.toPixels(controller.getContext().getResources(), btw),
                CacheFactory.toPixels(controller.getContext().getResources(), bth));
          }
          break;
        case VIDEO:
          SmaatoPostitialAdProvider.loadVideoAd(controller, size[0], size[1], container, callback);
          break;
        case STATIC_INTERSTITIAL:
          btw = 320;
          bth = 480;
          wm = (WindowManager) controller.getContext().getSystemService(Context.WINDOW_SERVICE);
          // Keeps 50 pixels of screen height free: a 500 pixel display gives height 450 and width
          // 450*320/480 = 300.
          if (wm.getDefaultDisplay().getHeight() - 50 < bth) {
            bth = wm.getDefaultDisplay().getHeight() - 50;
            btw = bth * 320 / 480;
            SmaatoPostitialAdProvider.loadImageAd(controller, size[0], size[1], container, callback,
                AdDimension.INTERSTITIAL, btw, bth);
          } else {
            SmaatoPostitialAdProvider.loadImageAd(controller, size[0], size[1], container, callback,
                AdDimension.INTERSTITIAL,
                CacheFactory.toPixels(controller.getContext().getResources(), btw),
                CacheFactory.toPixels(controller.getContext().getResources(), bth));
          }
          break;
        case STATIC_MED_RECT:
          btw = 300;
          bth = 250;
          SmaatoPostitialAdProvider.loadImageAd(controller, size[0], size[1], container, callback,
              AdDimension.MEDIUMRECTANGLE,
              CacheFactory.toPixels(controller.getContext().getResources(), btw),
              CacheFactory.toPixels(controller.getContext().getResources(), bth));
          break;
        case STATIC_BANNER:
          // Banner width is 325, not 320; the height is 50.
          btw = 325;
          bth = 50;
          SmaatoPostitialAdProvider.loadImageAd(controller, size[0], size[1], container, callback, AdDimension.DEFAULT,
              CacheFactory.toPixels(controller.getContext().getResources(), btw),
              CacheFactory.toPixels(controller.getContext().getResources(), bth));
          break;
        case RICH_MEDIA_MED_RECT:
        // Generic rich media uses the medium rectangle size of 300 by 250.
        case RICH_MEDIA_GENERIC:
          btw = 300;
          bth = 250;
          SmaatoPostitialAdProvider.loadRichMediaAd(controller, size[0], size[1], container, callback, AdDimension.DEFAULT,
              CacheFactory.toPixels(controller.getContext().getResources(), btw),
              CacheFactory.toPixels(controller.getContext().getResources(), bth));
          break;
        case RICH_MEDIA_BANNER:
          btw = 325;
          bth = 50;
          SmaatoPostitialAdProvider.loadRichMediaAd(controller, size[0], size[1], container, callback, AdDimension.DEFAULT,
              CacheFactory.toPixels(controller.getContext().getResources(), btw),
              CacheFactory.toPixels(controller.getContext().getResources(), bth));
          break;
        // Any format without a case reports failure.
        default:
          callback.call(new AdResult(false, false, null));
          break;
      }
    }
  }
}
