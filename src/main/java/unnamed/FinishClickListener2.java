package unnamed;

import android.view.View;

/**
 * Finishes the factory's activity on any click on the view it is attached to.
 */
final class FinishClickListener2 implements View.OnClickListener {
    private AdWebViewFactory loader;

    FinishClickListener2(AdWebViewFactory loader) {
        this.loader = loader;
    }

    @Override
    public final void onClick(View view) {
        loader.activity.finish();
    }
}
