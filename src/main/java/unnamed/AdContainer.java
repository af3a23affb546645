package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.smaato.soma.ReceivedBannerInterface;

/**
 * The host activity's ad service. It shows the interstitial's ad in the middle of the close
 * overlay (show()); an ad's landing page (show(banner, ..)) or an expanded rich-media view
 * (showVideo) covers it, below the close button, in place of the last one.
 */
final class AdContainer implements AdService, InterstitialAd {
    final HostActivity host;
    volatile Callback readyCallback;
    private final ViewProvider views;
    private final AdWebViewFactory factory;
    /**
     * A main-looper handler, given to the helpers that change views from other threads.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View cover;

    AdContainer(final ViewProvider views, final AdWebViewFactory factory) {
        this.host = (HostActivity) views.activity;
        this.views = views;
        this.factory = factory;
    }

    @Override
    public final void show() {
        // All view work is posted to the UI thread, since these methods may be called from any
        // thread.
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.controller.show(views.getContent());
            }
        });
    }

    /**
     * The banner's landing page, in a web view that AdWebViewClient reveals once loaded; callback
     * is told then. Above it, a close button that shows while a video of the page plays.
     */
    @Override
    public final void show(final ReceivedBannerInterface banner, final Callback callback) {
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set before the page loads, so AdWebViewClient finds it when the page is ready.
                readyCallback = callback;
                final LinearLayout layout = new LinearLayout(host);
                layout.setOrientation(LinearLayout.VERTICAL);
                final ImageButton placeholder = new ImageButton(host);
                // Starts hidden; it is added before the web view, so it sits above it in the
                // vertical layout.
                placeholder.setVisibility(View.GONE);
                placeholder.setOnClickListener(new PlaceholderFinishClickListener(factory));
                host.executor.execute(new CloseButtonLoader(host, placeholder, handler));
                final WebView webView = new WebView(host);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setOnTouchListener(new AdContainerFocusTouchListener(AdContainer.this));
                webView.setWebViewClient(new AdWebViewClient(AdContainer.this, handler, webView, layout, placeholder));
                layout.addView(placeholder);
                layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                cover(layout);
                // Loaded last, once the client is set and the layout covers the content.
                webView.loadUrl(banner.getClickUrl());
            }
        });
    }

    /** A layout for the expanded rich-media view, which callback moves into it. */
    @Override
    public final void showVideo(final ContextAwareWebView view, final Callback callback) {
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is attached to the host before callback moves it into the layout.
                view.attachActivity(host);
                final RelativeLayout layout = new RelativeLayout(host);
                cover(layout);
                callback.call(layout);
            }
        });
    }

    @Override
    public final void clear() {
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cover(null);
            }
        });
    }

    /** Puts view over the content, under the close button, in place of the last one. */
    private void cover(final View view) {
        final ViewGroup root = (ViewGroup) views.getContent().getParent();
        // Only one cover at a time: the last one is removed before the new one goes in.
        root.removeView(cover);
        cover = view;
        if (view != null) {
            // Index 1 places it above the root's first child and under any later child, such as
            // the close button.
            root.addView(view, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
