/*
 * Finishes the given host activity whenever the view it listens to is clicked.
 */
package unnamed;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	private HostActivity activity;

	FinishClickListener(HostActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
