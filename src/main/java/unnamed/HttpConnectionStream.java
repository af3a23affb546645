package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

final class HttpConnectionStream
    extends FilterInputStream
{

    private HttpURLConnection _con;

    HttpConnectionStream(ApiClient apiclient, InputStream inputstream, HttpURLConnection httpurlconnection)
    {
        super(inputstream);
        _con = httpurlconnection;
    }

    @Override
    public final void close()
        throws IOException
    {
        super.close();
        _con.disconnect();
    }
}
