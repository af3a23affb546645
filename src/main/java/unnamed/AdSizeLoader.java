/*
 * Picks the size and ad dimension for one ad request from its format, then starts the matching
 * load on the ad provider. run() parses the ad space into two ids, and each format case calls
 * loadRichMediaAd, loadVideoAd or loadImageAd with those ids, the container and the callback.
 * Fixed sizes go through CacheFactory.toPixels with the context's Resources, but sizes shrunk to
 * fit the display are passed as computed. A bad ad space or an unhandled format reaches the caller
 * only as an AdResult of false, false and null on the callback.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.smaato.soma.AdDimension;

/**
 * Turns the ad space and format into a load call with pixel sizes scaled to the screen.
 */
final class AdSizeLoader implements Runnable {

  private SmaatoPostitialAdProvider adProvider;
  private String adSpace;

  private ViewGroup container;
  private AdFormat format;
  private Callback callback;

  AdSizeLoader(SmaatoPostitialAdProvider adProvider, String adSpace, Callback callback,
      AdFormat format, ViewGroup container) {
    this.adProvider = adProvider;

    this.adSpace = adSpace;
    this.callback = callback;

    this.format = format;
    this.container = container;
  }

  @Override
  public final void run() {
    // Only the first two parsed numbers are used, as the two ids given to every load call; any
    // further numbers are ignored.
    int[] adSpaceIds = SmaatoPostitialAdProvider.parseAdSpace(adSpace);

    // An ad space that does not give at least two numbers fails without loading.
    if (adSpaceIds == null || adSpaceIds.length < 2) {
      callback.call(new AdResult(false, false, null));
    } else {
      switch (format) {
        case RICH_MEDIA_INTERSTITIAL:
          WindowManager wm =
              (WindowManager) adProvider.getContext().getSystemService(Context.WINDOW_SERVICE);
          int bannerWidth = 320;
          int bannerHeight = 480;
          int width = wm.getDefaultDisplay().getWidth();
          // When the display is narrower than 320, the ad takes the full display width and keeps
          // the 320 by 480 ratio: a width of 240 gives a height of 240 * 480 / 320 = 360, and both
          // skip toPixels.
          if (width < bannerWidth) {
            SmaatoPostitialAdProvider.loadRichMediaAd(adProvider, adSpaceIds[0], adSpaceIds[1], container, callback,
                AdDimension.INTERSTITIAL, width, width * bannerHeight / bannerWidth);
          } else {
            SmaatoPostitialAdProvider.loadRichMediaAd(adProvider, adSpaceIds[0], adSpaceIds[1], container, callback,
                AdDimension.INTERSTITIAL,
                CacheFactory.toPixels(adProvider.getContext().getResources(), bannerWidth),
                CacheFactory.toPixels(adProvider.getContext().getResources(), bannerHeight));
          }
          break;
        case VIDEO:
          // Video takes no size; loadVideoAd gets only the ids, the container and the callback.
          SmaatoPostitialAdProvider.loadVideoAd(adProvider, adSpaceIds[0], adSpaceIds[1], container, callback);
          break;
        case STATIC_INTERSTITIAL:
          bannerWidth = 320;
          bannerHeight = 480;
          wm = (WindowManager) adProvider.getContext().getSystemService(Context.WINDOW_SERVICE);
          // Leaves 50 of the display height free; if what remains is under 480, it becomes the
          // height and the width keeps the 2:3 ratio with integer division, so a display height of
          // 400 gives 350 and 350 * 320 / 480 = 233, both passed without toPixels.
          if (wm.getDefaultDisplay().getHeight() - 50 < bannerHeight) {
            bannerHeight = wm.getDefaultDisplay().getHeight() - 50;
            bannerWidth = bannerHeight * 320 / 480;
            SmaatoPostitialAdProvider.loadImageAd(adProvider, adSpaceIds[0], adSpaceIds[1], container, callback,
                AdDimension.INTERSTITIAL, bannerWidth, bannerHeight);
          } else {
            SmaatoPostitialAdProvider.loadImageAd(adProvider, adSpaceIds[0], adSpaceIds[1], container, callback,
                AdDimension.INTERSTITIAL,
                CacheFactory.toPixels(adProvider.getContext().getResources(), bannerWidth),
                CacheFactory.toPixels(adProvider.getContext().getResources(), bannerHeight));
          }
          break;
        case STATIC_MED_RECT:
          bannerWidth = 300;
          bannerHeight = 250;
          // This 300 by 250 rectangle is the only case sent as MEDIUMRECTANGLE.
          SmaatoPostitialAdProvider.loadImageAd(adProvider, adSpaceIds[0], adSpaceIds[1], container, callback,
              AdDimension.MEDIUMRECTANGLE,
              CacheFactory.toPixels(adProvider.getContext().getResources(), bannerWidth),
              CacheFactory.toPixels(adProvider.getContext().getResources(), bannerHeight));
          break;
        case STATIC_BANNER:
          bannerWidth = 325;
          bannerHeight = 50;
          SmaatoPostitialAdProvider.loadImageAd(adProvider, adSpaceIds[0], adSpaceIds[1], container, callback, AdDimension.DEFAULT,
              CacheFactory.toPixels(adProvider.getContext().getResources(), bannerWidth),
              CacheFactory.toPixels(adProvider.getContext().getResources(), bannerHeight));
          break;
        // Both rich media rectangle formats share one size, 300 by 250, sent as DEFAULT.
        case RICH_MEDIA_MED_RECT:
        case RICH_MEDIA_GENERIC:
          bannerWidth = 300;
          bannerHeight = 250;
          SmaatoPostitialAdProvider.loadRichMediaAd(adProvider, adSpaceIds[0], adSpaceIds[1], container, callback, AdDimension.DEFAULT,
              CacheFactory.toPixels(adProvider.getContext().getResources(), bannerWidth),
              CacheFactory.toPixels(adProvider.getContext().getResources(), bannerHeight));
          break;
        case RICH_MEDIA_BANNER:
          bannerWidth = 325;
          bannerHeight = 50;
          SmaatoPostitialAdProvider.loadRichMediaAd(adProvider, adSpaceIds[0], adSpaceIds[1], container, callback, AdDimension.DEFAULT,
              CacheFactory.toPixels(adProvider.getContext().getResources(), bannerWidth),
              CacheFactory.toPixels(adProvider.getContext().getResources(), bannerHeight));
          break;
        // Any format without its own case fails the same way as a bad ad space.
        default:
          callback.call(new AdResult(false, false, null));
          break;
      }
    }
  }
}
