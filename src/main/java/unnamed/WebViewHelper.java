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

    public WebViewHelper(Context paramContext) {
        this.webView = null;
        this.density = 0.0F;
        try {
            try {
                DisplayMetrics localDisplayMetrics = new DisplayMetrics();
                this.windowManager = ((WindowManager) paramContext.getSystemService("window"));
                this.windowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
                this.density = localDisplayMetrics.density;
                return;
            } catch (RuntimeException localRuntimeException) {
                throw localRuntimeException;
            } catch (Exception localException) {
                throw new OrmmaConnectorInstantiationFailed(localException);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public String getScreenSizeString(int paramInt1, int paramInt2) {
        try {
            try {
                DisplayMetrics localDisplayMetrics = new DisplayMetrics();
                this.windowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
                String str =
                        "{ width: " + paramInt1 + ", " + "height" + ": " + paramInt2 + "}";
                return str;
            } catch (RuntimeException localRuntimeException) {
                throw localRuntimeException;
            } catch (Exception localException) {
                throw new UnableToGetScreenSize(localException);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public void injectJavaScript(String paramString) {
        try {
            try {
                this.webView.loadUrl("javascript:" + paramString);
            } catch (RuntimeException localRuntimeException) {
                throw localRuntimeException;
            } catch (Exception localException) {
                throw new UnableToInjectJavaScript(localException);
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
