package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class ViewReparentTask implements Runnable {

  private LayoutAttacher owner;
  private RelativeLayout layout;

  ViewReparentTask(LayoutAttacher owner, RelativeLayout layout) {
    this.owner = owner;
    this.layout = layout;
  }

  @Override
  public final void run() {
    ((ViewGroup) owner.webView.getParent()).removeView(owner.webView);

    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    // The centered params built above are not passed, so the view is added with the layout's
    // default params.
    layout.addView(owner.webView);

    owner.webView.setVisibility(View.VISIBLE);
  }
}
