/*
 * Receives a downloaded ad and accepts only a video with no error. Any other result goes straight
 * to the callback as a failed AdResult. An accepted video is handed to the provider's
 * singleThreadExecutor as a VideoDownloadTask, which reports back through this listener's
 * callback.
 */
package unnamed;

import android.view.ViewGroup;

import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.ReceivedBannerInterface;

final class VideoAdListener implements AdListenerInterface {

  final SmaatoPostitialAdProvider adProvider;
  final Callback callback;
  final ViewGroup container;
  final AdDownloaderInterface downloader;

  VideoAdListener(SmaatoPostitialAdProvider adProvider, Callback callback, ViewGroup container,
      AdDownloaderInterface downloader) {
    this.adProvider = adProvider;
    this.callback = callback;
    this.container = container;
    this.downloader = downloader;
  }

  @Override
  public final void onReceiveAd(AdDownloaderInterface adDownloader,
      ReceivedBannerInterface receivedBanner) {
    // A non-video ad fails here even if it carries no error code.
    if (!receivedBanner.getErrorCode().equals(ErrorCode.NO_ERROR)
        || receivedBanner.getAdType() != AdType.VIDEO) {
      callback.call(new AdResult(false, false, null));
    } else {
      if (receivedBanner.getAdType() != AdType.VIDEO) {
        callback.call(new AdResult(false, false, null));
      } else {
        adProvider.singleThreadExecutor.execute(new VideoDownloadTask(this, receivedBanner));
      }
    }
  }
}
