/*
 * Runs three seconds after the first page load. It signals readiness with null, brings the web
 * view forward, focuses it and enables progress display.
 */
package unnamed;

import android.view.View;

final class ShowWebViewRunnable implements Runnable {
    private AdWebViewClient client;

    ShowWebViewRunnable(AdWebViewClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        client.owner.readyCallback.call(null);
        client.webView.bringToFront();
        client.webView.requestFocus(View.FOCUS_DOWN);
        ProgressDialogManager.getInstance().setProgressEnabled(true);
    }
}
