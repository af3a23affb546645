package unnamed;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The chrome client of an ad web view. A rich-media page runs its scripts (ORMMA); an image page
 * needs none.
 */
final class WebChromeClientFactory {
    private final WebView webView;
    private final boolean richMedia;

    /**
     * context is accepted but never used.
     */
    WebChromeClientFactory(final Context context, final WebView webView, final boolean richMedia) {
        this.webView = webView;
        this.richMedia = richMedia;
    }

    final WebChromeClient create() {
        // Scripts are enabled only for rich media; the returned client is a plain WebChromeClient
        // either way.
        webView.getSettings().setJavaScriptEnabled(richMedia);
        return new WebChromeClient();
    }
}
