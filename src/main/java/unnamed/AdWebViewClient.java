/*
 * Routes links clicked in the ad web view. Mail, SMS and phone links become system intents started
 * from the owner's host activity. Links ending in .3gp get a progress overlay on the UI thread and
 * a download on the host's executor. Other links load in place. The first finished page load posts
 * ShowWebViewRunnable on the given handler. The package-visible fields are read by those
 * runnables.
 */
package unnamed;

import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

final class AdWebViewClient extends WebViewClient {
    final WebView webView;
    final LinearLayout layout;
    final View placeholder;
    final AdContainer owner;

    /**
     * Set after the first onPageFinished, so the delayed show is posted once even when later pages
     * finish.
     */
    private boolean pageLoaded;
    private Handler handler;


    AdWebViewClient(AdContainer owner, Handler handler, WebView webView, LinearLayout layout, View placeholder) {
        this.owner = owner;
        this.handler = handler;
        this.webView = webView;
        this.layout = layout;
        this.placeholder = placeholder;
    }

    /**
     * After the first page load, shows the web view with a delay of three seconds.
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        if (!pageLoaded) {
            handler.postDelayed(new ShowWebViewRunnable(this), 3000);
            pageLoaded = true;
        }
    }

    /**
     * Hands mail, SMS and phone links to other apps, downloads and plays .3gp videos
     * and loads every other URL in this web view.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (url.startsWith("mailto:")) {
            MailTo mt = MailTo.parse(url);
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
            i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
            // Cc is added only when the mailto URL carries one.
            if (mt.getCc() != null) {
                i.putExtra(Intent.EXTRA_CC, new String[]{mt.getCc()});
            }
            i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
            owner.host.activity.startActivity(i);
            // The page is reloaded after the mail and SMS hand-offs; the tel branch leaves it as
            // is.
            view.reload();
        } else if (url.startsWith("sms:")) {
            Intent i = new Intent(Intent.ACTION_SENDTO);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setType("vnd.android-dir/mms-sms");
            i.setData(Uri.parse(url));
            owner.host.activity.startActivity(i);
            view.reload();
        } else if (url.startsWith("tel:")) {
            Intent i = new Intent(Intent.ACTION_DIAL);
            i.setData(Uri.parse(url));
            owner.host.activity.startActivity(i);
        } else if (url.toLowerCase().endsWith(".3gp")) {
            owner.host.activity.runOnUiThread(new ProgressOverlayRunnable(this));
            owner.host.executor.execute(new VideoDownloadRunnable(this, url));
        } else {
            view.loadUrl(url);
        }
        // Returning true for every URL means the WebView never follows a link itself; even the
        // default case goes through loadUrl.
        return true;
    }
}
