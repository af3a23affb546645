/*
 * A web view that lets a callback veto touch input and that catches any error thrown while drawing
 * a child.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class AdWebView extends ContextAwareWebView {
    private Callback callback;

    AdWebView(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Touch events are only dispatched when the callback, if set, returns true for this view.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (callback != null) {
            // The callback's result is cast to Boolean, so it must return a non-null Boolean;
            // false drops the event and reports it unhandled.
            if ((Boolean) callback.call(this))
                return super.dispatchTouchEvent(event);
            return false;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    protected final boolean drawChild(Canvas canvas, View view, long l) {
        try {
            return super.drawChild(canvas, view, l);
        } catch (Throwable t) {
            Log.e("SOMA", "Critical error drawing child");
            return false;
        }
    }
}
