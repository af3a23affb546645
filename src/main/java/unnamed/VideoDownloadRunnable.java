package unnamed;

import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Runs off the UI thread; saves the video to external storage, then hands the file to the UI
 * thread for playback, or shows the landing page again if the download fails.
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
            FileOutputStream out = new FileOutputStream(cacheFile);
            try {
                StreamDownloader.download(out, url);
            } finally {
                out.close();
            }
            // Reached only when the download returns without throwing.
            client.owner.host.activity.runOnUiThread(new VideoPlayRunnable(this, cacheFile));
            return;
        } catch (FileNotFoundException e) {
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }
        // The download failed: the landing page comes back in place of the loading overlay.
        client.owner.host.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                client.layout.removeView(client.layout.findViewById(ViewIds.loadingOverlay));
                client.webView.setVisibility(View.VISIBLE);
            }
        });
    }
}
