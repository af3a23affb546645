package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The host activity's views.
 */
public final class ViewProvider {
    final Activity activity;

    public ViewProvider(final Activity activity) {
        this.activity = activity;
    }

    /** The layout in the middle of the close overlay, where the ad is shown. */
    final ViewGroup getContent() {
        // Returns null when no view with this id is among the activity's views.
        return (ViewGroup) activity.findViewById(ViewIds.CONTENT_LAYOUT);
    }
}
