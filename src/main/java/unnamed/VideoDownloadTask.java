/*
 * Downloads the video ad's media file into a cache file under external storage, then posts the
 * outcome on the provider's handler. Success posts a VideoReadyTask with the file; a malformed
 * URL, an I/O error or an unopenable file each post their own failure task.
 */
package unnamed;

import android.os.Environment;

import com.smaato.soma.ReceivedBannerInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

final class VideoDownloadTask implements Runnable {

  final ReceivedBannerInterface banner;
  final VideoAdListener listener;

  VideoDownloadTask(VideoAdListener listener, ReceivedBannerInterface banner) {
    this.listener = listener;
    this.banner = banner;
  }

  @Override
  public final void run() {
    try {
      File dir =
          new File(Environment.getExternalStorageDirectory().getPath() + "/postitial/ads/smaato");
      // A missing media file fails at once, on the executor thread rather than through the
      // handler.
      if (banner.getMediaFile() == null) {
        listener.callback.call(new AdResult(false, false, null));
      } else {
        dir.mkdirs();

        // The extension check ignores case, so a URL ending in .MP4 still gives a file name ending
        // in .mp4; any other URL gives a name with no extension.
        boolean isMp4 = banner.getMediaFile().toLowerCase().endsWith(".mp4");
        String extension = isMp4 ? ".mp4" : "";
        // The name depends only on the package name, so each download overwrites the previous
        // cached video.
        File file = new File(dir, listener.adProvider.getContext().getPackageName()
            + "-video-cache-file" + extension);
        // If the file cannot be opened, this throws FileNotFoundException before any download
        // starts, which leads to the FileNotFoundTask below.
        FileOutputStream outputStream = new FileOutputStream(file);
        try {
          StreamDownloader.download(outputStream, banner.getMediaFile());
          listener.adProvider.getHandler().post(new VideoReadyTask(this, file));
        } catch (MalformedURLException mue) {
          listener.adProvider.getHandler().post(new UrlFailureTask(this));
        } catch (IOException ioe) {
          listener.adProvider.getHandler().post(new IoFailureTask(this));
        } finally {
          // The stream is closed on every path after it opens, and a failure to close is ignored.
          try {
            outputStream.close();
          } catch (IOException e) {
            // ignored
          }
        }
      }
    } catch (FileNotFoundException fnfe) {
      listener.adProvider.getHandler().post(new FileNotFoundTask(this));
    }
  }
}
