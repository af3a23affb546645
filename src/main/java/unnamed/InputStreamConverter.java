/*
 * Converts between byte arrays and streams. forward wraps bytes in a ByteArrayInputStream, and
 * reverse drains a stream into a new byte array.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import lombok.SneakyThrows;

public class InputStreamConverter implements Converter {

    private static final Logger log = new Logger();

    @Override
    public final Object forward(Object bytes) {
        byte[] b = (byte[]) bytes;
        // The array is wrapped without copying, so later changes to it show through the stream.
        return new ByteArrayInputStream(b);
    }

    @Override
    public final Object reverse(Object stream) {
        return readAll((InputStream) stream);
    }

    /** Reads the whole stream into a byte array and always closes the stream. */
    @SneakyThrows
    private static byte[] readAll(InputStream stream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            StreamUtils.copy(stream, out);
            out.flush();
        } catch (IOException e) {
            throw new AdException("<InputStreamConverter><2>, Couldn't convert", e);
        } finally {
            // Closing in finally closes the stream even when copying fails. A close failure thrown
            // here replaces any copy failure already in flight.
            try {
                stream.close();
            } catch (IOException e) {
                throw new AdException("<InputStreamConverter><3>, Couldn't convert", e);
            }
        }
        // An empty stream yields a zero-length array.
        return out.toByteArray();
    }

}
