/*
 * Click listener that closes the AdWebViewFactory's activity by calling its finish().
 */
package unnamed;

import android.view.View;

final class PlaceholderFinishClickListener implements View.OnClickListener {
    private AdWebViewFactory factory;

    PlaceholderFinishClickListener(AdWebViewFactory factory) {
        this.factory = factory;
    }

    @Override
    public final void onClick(View view) {
        factory.activity.finish();
    }
}
