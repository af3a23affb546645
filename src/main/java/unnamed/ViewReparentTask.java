/*
 * Moves the web view from its current parent into the given layout, centered at its natural size,
 * and makes it visible.
 */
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

    // The view must already be detached from its old parent here, since Android will not add a
    // view that still has a parent.
    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    layout.addView(owner.webView, layoutParams);

    owner.webView.setVisibility(View.VISIBLE);
  }
}
