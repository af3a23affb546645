/*
 * Builds a full-screen black overlay. A non-clickable RelativeLayout root holds a clickable
 * vertical content LinearLayout that fills it, plus an optional square close ImageButton pinned to
 * the top-right. The close image is fetched by a ButtonImageLoader on a new single-thread
 * executor. The result is posted back through a Handler created on the thread that calls
 * buildView. The view is returned before the image arrives, so the button starts out empty.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CloseOverlayBuilder {

    static final Logger logger;
    private final Context context;
    /**
     * Fixed at construction; buildView reads it to decide whether the close button and its image
     * load are added.
     */
    private final boolean showCloseButton;

    static {
        logger = new Logger();
    }

    /**
     * False for showCloseButton leaves the close button out; the other constructor shows it.
     */
    public CloseOverlayBuilder(Context context, boolean showCloseButton) {
        this.context = context;
        this.showCloseButton = showCloseButton;
    }

    public CloseOverlayBuilder(Context context) {
        this.context = context;
        this.showCloseButton = true;
    }

    /**
     * Each call creates a new single-thread executor, shut down once its load is done, and a Handler
     * on the calling thread. That thread therefore needs a Looper, and the image setter is posted
     * back to it.
     */
    public final View buildView() {
        DrawableSource resources = new DrawableSource(context);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // ButtonImageLoader posts ButtonImageSetter through this handler, so setImageDrawable runs
        // on the building thread rather than on the executor thread.
        Handler mainThreadHandler = new Handler();
        RelativeLayout root = new RelativeLayout(context);

        root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(Color.BLACK);
        root.setId(ViewIds.ROOT_LAYOUT);
        //don't eat touches
        root.setClickable(false);
        root.setFocusable(false);
        root.setFocusableInTouchMode(false);

        LinearLayout content = new LinearLayout(context);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        content.setId(ViewIds.CONTENT_LAYOUT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The content layer is clickable and focusable, so it consumes the touches over the area
        // it covers while the root stays passive.
        content.setClickable(true);
        content.setFocusable(true);
        content.setFocusableInTouchMode(true);
        content.setOrientation(LinearLayout.VERTICAL);
        root.addView(content, contentParams);

        if (showCloseButton) {

            ImageButton closeButton = new ImageButton(context);
            closeButton.setId(ViewIds.CLOSE_BUTTON);
            // Both dimensions come from the same toPixels call with 70, so the button is square.
            RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(CacheFactory.toPixels(context.getResources(), 70), CacheFactory.toPixels(context.getResources(), 70));
            closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            closeButton.setBackgroundColor(Color.TRANSPARENT);
            closeButton.setFocusable(false);
            closeButton.setFocusableInTouchMode(false);
            // Padding only on the left and bottom pushes the FIT_XY-scaled image toward the
            // button's top-right corner.
            closeButton.setPadding(CacheFactory.toPixels(context.getResources(), 15), 0, 0, CacheFactory.toPixels(context.getResources(), 15));
            closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
            // Load the close image off the main thread
            Runnable closeRunnable = new ButtonImageLoader(this, resources, mainThreadHandler, closeButton);
            executor.execute(closeRunnable);

            // The button is added after the content layout, so it is drawn above it and gets
            // touches in its area first.
            root.addView(closeButton, closeButtonParams);
        }
        // shutdown lets the already queued load finish but accepts no new tasks. With
        // showCloseButton false the executor got no work and ends at once.
        executor.shutdown();

        return root;
    }
}
