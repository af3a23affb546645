/*
 * Wraps another ActivityMonitor so no Throwable from it reaches the caller. Each of the five
 * methods calls the delegate inside a try block and passes anything thrown to the error callback.
 * Host lifecycle calls therefore continue even when the delegate fails, for example when
 * ActivityMonitorImpl.onPaused is called off the main thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.IQzone.postitial.ActivityMonitor;

public class SafeActivityMonitor implements ActivityMonitor {
    private final Callback errorCallback;
    private final ActivityMonitor delegate;
    private static final Logger logger = new Logger();

    public SafeActivityMonitor(final ActivityMonitor delegate,
        final Callback errorCallback) {
        this.errorCallback = errorCallback;
        this.delegate = delegate;
    }
    
    @Override
    public void disableFor(final long ms) {
        try {
            delegate.disableFor(ms);
        } catch (final Throwable t) {
            // Because the catch is on Throwable, Errors are caught here too. Exceptions thrown by
            // the error callback itself are not caught.
            errorCallback.call(t);
        }        
    }

    @Override
    @Deprecated
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        try {
            delegate.onActivityResult(activity, requestCode, resultCode, data);        
        } catch (final Throwable t) {
            errorCallback.call(t);
        }
    }

    @Override
    public void onPaused(final Activity activity) {
        try {
            delegate.onPaused(activity);
        } catch (final Throwable t) {
            errorCallback.call(t);
        }
    }

    @Override
    public void onResumed(final Activity activity) {
        try {
            delegate.onResumed(activity);
        } catch (final Throwable t) {
            errorCallback.call(t);
        }
    }

    @Override
    @Deprecated
    public void onStartActivityForResult(Activity activity, Intent data, int requestCode) {
        try {
            delegate.onStartActivityForResult(activity, data, requestCode);
        } catch (Throwable t) {
            errorCallback.call(t);
        }    
    }
    
}
