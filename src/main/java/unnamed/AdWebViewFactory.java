package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Makes the ad web views; an instance belongs to the host activity that shows them.
 */
public final class AdWebViewFactory {
    static final Logger logger = new Logger();
    /**
     * Holding the activity ties this factory's lifetime to it.
     */
    final Activity activity;

    public AdWebViewFactory(final Activity activity) {
        this.activity = activity;
    }

    /** An ad web view whose touches pass only when the callback returns true for it. */
    public static ContextAwareWebView create(final Context context, final Callback callback) {
        // Static: this factory's activity is not used; the view gets the context passed here.
        return new AdWebView(context, callback);
    }
}
