/*
 * Opens the URL with java.net.URL and copies its body into the caller's stream through
 * StreamUtils.copy.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public final class StreamDownloader {
    private StreamDownloader() {
    }

    /** Writes what url serves to out; out stays open. */
    public static void download(final OutputStream out, final String url) throws IOException {
        final InputStream in = new URL(url).openStream();
        try {
            StreamUtils.copy(in, out);
        } finally {
            // Closing in finally releases the URL's stream even when the copy throws.
            in.close();
        }
    }
}
