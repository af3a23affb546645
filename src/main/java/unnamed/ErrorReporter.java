/*
 * Callback that forwards a throwable, together with the context, tag and message given at
 * construction, to Postitial.reportError. The Postitial argument is not kept.
 */
package unnamed;

import android.content.Context;

import com.IQzone.postitial.Postitial;

public final class ErrorReporter implements Callback {
    private Context context;
    private String tag;
    private String message;
    
    public ErrorReporter(final Postitial ignored, final Context context, final String tag, final String message) {
        this.context = context;
        this.tag = tag;
        this.message = message;
    }
    
    @Override
    public final Object call(final Object error) {
        // The argument must be a Throwable or null; any other type throws ClassCastException.
        Postitial.reportError((Throwable)error, this.context, this.tag, this.message);
        return null;
    }

}
