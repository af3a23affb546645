/*
 * Handles bridge messages on the handler's thread. Code 103 resizes the container to arg1 by arg2
 * pixels. Code 101 reports the expanded state and size to the page once. Other codes do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.smaato.soma.exception.NotifyingSizeChangedFailed;

public final class BridgeMessageHandler extends Handler {
    private final ViewGroup container;
    private final WebViewHelper sizer;
    /**
     * Latches on the first 101 message, so the expanded event fires at most once per handler.
     */
    private boolean expanded;

    public BridgeMessageHandler(ViewGroup container, WebViewHelper sizer) {
        this.container = container;
        this.sizer = sizer;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 103) {
            // resize the container to arg1 x arg2
            container.getLayoutParams().width = msg.arg1;
            container.getLayoutParams().height = msg.arg2;
            container.requestLayout();
        } else if (msg.what == 101) {
            if (!expanded) {
                expanded = true;
                try {
                    // report the expanded state and the size in density-independent units
                    try {
                        // Sizes are divided by density and truncated; a 720-pixel-wide view at
                        // density 2.0 reports width 360.
                        sizer.injectJavaScript("window.ormmaview.fireChangeEvent({state: 'expanded', size:{ width:"
                                + (int) (sizer.webView.getWidth() / sizer.density) + ", height:"
                                + (int) (sizer.webView.getHeight() / sizer.density) + "}});");
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        // Checked exceptions are wrapped here and swallowed by the outer catch.
                        // Because expanded is already true, a failed injection is not retried.
                        // Other runtime exceptions propagate.
                        throw new NotifyingSizeChangedFailed(e);
                    }
                } catch (NotifyingSizeChangedFailed e) {
                }
            }
        }
    }
}
