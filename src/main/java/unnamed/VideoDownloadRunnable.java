package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Runs off the UI thread; saves the video to external storage, then hands the file to the UI
 * thread for playback.
 */
final class VideoDownloadRunnable implements Runnable {
    final AdWebViewClient client;
    private String url;

    VideoDownloadRunnable(AdWebViewClient client, String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public final void run() {
        File cacheDir = new File(Environment.getExternalStorageDirectory().getPath() + "/postitial/ads/smaato");
        cacheDir.mkdirs();
        // The name depends only on the package, so each download overwrites the previous file.
        File cacheFile = new File(cacheDir, client.owner.host.activity.getApplicationContext().getPackageName() + "-video-cache-file");

        try {
            // cache video file
            StreamDownloader.download(new FileOutputStream(cacheFile), url);
            // Reached only when the download returns without throwing; otherwise nothing plays and
            // the overlay stays.
            client.owner.host.activity.runOnUiThread(new VideoPlayRunnable(this, cacheFile));
        } catch (FileNotFoundException e) {
            Logger log = AdWebViewFactory.logger;
        } catch (MalformedURLException e) {
            Logger log = AdWebViewFactory.logger;
        } catch (IOException e) {
            Logger log = AdWebViewFactory.logger;
        }
    }
}
