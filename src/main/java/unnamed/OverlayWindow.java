package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A view in a window of its own above the context's window, of the size and at the place set.
 */
public final class OverlayWindow {
    private final WindowManager windowManager;
    private final View view;
    /**
     * One set of params is kept and reused, so a setter takes effect at the next show().
     */
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private boolean added;

    /**
     * The one touch mode takes the touches on the window and makes it opaque; a window that is not
     * focusable leaves the keys to the window below.
     */
    public OverlayWindow(final Context context, final View view, final OverlayTouchMode touchMode, final boolean focusable) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.view = view;
        // With left-top gravity, x and y are offsets from the top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.format = PixelFormat.OPAQUE;
        if (!focusable) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
    }

    public final void show() {
        view.setVisibility(View.VISIBLE);
        // A second show() updates the layout instead of adding the view again; the window manager
        // rejects adding the same view twice.
        if (added) {
            windowManager.updateViewLayout(view, params);
        } else {
            windowManager.addView(view, params);
            added = true;
        }
    }

    /** Hides the view; the window stays until dismiss(). */
    public final void hide() {
        // Only the visibility changes; the view stays in the window manager.
        view.setVisibility(View.GONE);
    }

    public final void dismiss() {
        if (added) {
            // Guarded by the flag, because removing a view that was never added throws.
            windowManager.removeView(view);
            added = false;
        }
    }

    /**
     * Like the other setters, this takes effect at the next show().
     */
    public final void setWidth(final int width) {
        params.width = width;
    }

    public final void setHeight(final int height) {
        params.height = height;
    }

    public final void setX(final int x) {
        params.x = x;
    }

    public final void setY(final int y) {
        params.y = y;
    }
}
