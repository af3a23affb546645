/*
 * Runs on the UI thread while a video downloads. It hides the web view and adds a full-size
 * overlay with a centred spinner to the client's layout.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

final class ProgressOverlayRunnable implements Runnable {
    private AdWebViewClient client;

    ProgressOverlayRunnable(AdWebViewClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        ProgressBar pbLoading = new ProgressBar(client.owner.host.activity);

        // GONE rather than INVISIBLE, so the web view takes no layout space under the overlay.
        client.webView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams wrapParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout rlTmp = new RelativeLayout(client.owner.host.activity);
        rlTmp.addView(pbLoading, centerParams);
        // The id lets VideoPlayRunnable or the download-failure path find and remove this overlay
        // later.
        rlTmp.setId(ViewIds.loadingOverlay);
        client.layout.addView(rlTmp, wrapParams);
    }
}
