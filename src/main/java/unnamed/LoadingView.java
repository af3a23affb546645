/*
 * Builds a full-screen black RelativeLayout with a default ProgressBar centred in it, to show
 * while content loads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public final class LoadingView  {

	private final Context context;
	
	public LoadingView(Context context) {
		this.context = context;
	}

	public final View buildView() {

		// add loading
		RelativeLayout layout = new RelativeLayout(context);
		// This is the same root id that CloseOverlayBuilder gives its overlay root, so both roots
		// share one id.
		layout.setId(ViewIds.ROOT_LAYOUT);

		// FILL_PARENT is the older name for MATCH_PARENT and has the same value.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		layout.setLayoutParams(layoutParams);

		layout.setBackgroundColor(Color.BLACK);

		ProgressBar bar = new ProgressBar(context);
		bar.setId(ViewIds.PROGRESS_BAR);

		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		barParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The bar takes neither clicks nor focus, so input passes to the views around it.
		bar.setClickable(false);
		bar.setFocusable(false);
		bar.setFocusableInTouchMode(false);
		
		layout.addView(bar, barParams);
		return layout;
	}
}
