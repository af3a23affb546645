/*
 * Reads the display density from the window manager at construction and keeps the manager; it also
 * holds a public web view reference. One helper formats a width and height as an object-literal
 * string, and another runs script in the web view. webView starts null, so it must be assigned
 * before injectJavaScript is called. Checked failures are wrapped in library exceptions and
 * rethrown undeclared.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import com.smaato.soma.exception.OrmmaConnectorInstantiationFailed;
import com.smaato.soma.exception.UnableToGetScreenSize;
import com.smaato.soma.exception.UnableToInjectJavaScript;

public final class WebViewHelper {
    public WebView webView;
    public float density;
    private WindowManager windowManager;

    public WebViewHelper(Context context) {
        this.webView = null;
        this.density = 0.0F;
        try {
            try {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // Kept so getScreenSizeString can query the display again.
                this.windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
                this.windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                // The display scale factor, for example 2.0 on a 320 dpi screen (320 / 160).
                this.density = displayMetrics.density;
                return;
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new OrmmaConnectorInstantiationFailed(e);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public String getScreenSizeString(int width, int height) {
        try {
            try {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                this.windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                // For width 320 and height 50 this yields "{ width: 320, height: 50}".
                return "{ width: " + width + ", " + "height" + ": " + height + "}";
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new UnableToGetScreenSize(e);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public void injectJavaScript(String script) {
        try {
            try {
                // A javascript: URL runs the script in the loaded page; a null webView throws
                // NullPointerException, which passes through unchanged.
                this.webView.loadUrl("javascript:" + script);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new UnableToInjectJavaScript(e);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
