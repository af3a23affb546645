package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    private StreamUtils() {
    }

    /** Copies the rest of in to out; closes neither. */
    public static void copy(final InputStream in, final OutputStream out) throws IOException {
        // Copies in chunks of up to 4096 bytes, for example 4096, 4096 and then 1808 for a
        // 10000-byte stream.
        final byte[] buffer = new byte[4096];
        // The loop stops at end of stream (-1) and also at a read of 0 bytes.
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
    }

    /** Writes the rest of in to file and closes in. */
    public static void write(final InputStream in, final File file) throws IOException {
        final OutputStream out = new FileOutputStream(file);
        try {
            copy(in, out);
        } finally {
            out.close();
            in.close();
        }
    }
}
