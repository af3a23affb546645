/*
 * Sends one error report for a throwable. Its class name and its URL-encoded stack trace go to the
 * API client along with fixed report fields. Any failure to encode or send goes to
 * Postitial.onReportFailure instead of escaping run.
 */
package unnamed;

import com.IQzone.postitial.Postitial;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class CrashReportTask implements Runnable {
    private Throwable error;
    private Settings settings;
    private String appId;
    
    public CrashReportTask(final Throwable error, final Settings settings, final String appId) {
        this.error = error;
        this.settings = settings;
        this.appId = appId;
    }
    
    @Override
    public final void run() {
        final String className = error.getClass().toString();
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        error.printStackTrace(pw);
        String classDetail = "";
        try {
            // If UTF-8 encoding fails, the report is still sent with an empty detail string.
            classDetail = URLEncoder.encode(sw.toString(), "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            Postitial.onReportFailure();
        }
        final ApiClient api = new ApiClient(this.settings, new NoOpReportCallback(this));
        // 171 is the same number that DeviceInfo.getVersionCode returns.
        final ErrorReport r = new ErrorReport("0", this.appId, 171, "1", 0, className, 3, classDetail);
        try {
            api.send(r);
        } catch (final Throwable t) {
            Postitial.onReportFailure();
        }        
    }
}
