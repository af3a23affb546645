/*
 * Gives the touched view focus on press and on release when it lacks focus, and returns false so
 * the touch still reaches the view's own handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class AdContainerFocusTouchListener implements View.OnTouchListener {
    AdContainerFocusTouchListener(AdContainer adContainer) {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!v.hasFocus()) v.requestFocus();
                break;
        }
        return false;
    }
}
