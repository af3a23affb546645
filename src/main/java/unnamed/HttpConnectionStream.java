/*
 * Input stream wrapper that ties an HTTP connection to the stream it produced, so closing the
 * stream also disconnects the connection.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

final class HttpConnectionStream
    extends FilterInputStream
{

    private HttpURLConnection connection;

    HttpConnectionStream(ApiClient apiClient, InputStream inputStream, HttpURLConnection connection)
    {
        super(inputStream);
        this.connection = connection;
    }

    @Override
    public final void close()
        throws IOException
    {
        // The wrapped stream is closed first; if that throws, disconnect is not reached.
        super.close();
        connection.disconnect();
    }
}
