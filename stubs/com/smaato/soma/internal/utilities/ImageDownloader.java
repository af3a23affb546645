/*
 * Stand-in for the Smaato SOMA SDK (no registry serves it): saves a picture of the ad into the
 * device's Pictures folder and has the media scanner add it to the photo album.
 */
package com.smaato.soma.internal.utilities;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImageDownloader extends AsyncTask<ImageDownloadProperties, Void, File> {
    @Override
    protected File doInBackground(ImageDownloadProperties... pictures) {
        ImageDownloadProperties picture = pictures[0];
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        String name = Uri.parse(picture.url).getLastPathSegment();
        File file = new File(dir, name == null ? "ad-picture" : name);
        try (InputStream in = new URL(picture.url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        MediaScannerConnection.scanFile(picture.context, new String[] {file.getPath()}, null, null);
        return file;
    }
}
