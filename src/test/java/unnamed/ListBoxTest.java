/*
 * Checks ListBoxDispatchHandler. A message whose callback is an InvokeListBox makes it show a list
 * dialog through the WebView's DialogPanel, and the choices made in that dialog reach
 * Core.sendMessage through EngineMessenger. Other messages go on to the WebView's privateHandler.
 * Core, Option and InvokeListBox carry the method and field names of the old WebView types they
 * mirror.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** The ad WebView's list box: current WebViews have no core, so the test stands for the old one. */
@RunWith(RobolectricTestRunner.class)
public class ListBoxTest {
    /** The WebView core whose sendMessage the dialog's choices call. */
    static final class Core {
        final List<String> sent = new ArrayList<String>();

        /**
         * Single choice: records the message code and the chosen id, for example "124 20".
         */
        private void sendMessage(int what, int choice, int unused) {
            sent.add(what + " " + choice);
        }

        /**
         * Multiple choice: records the code, the option count and the checked positions.
         */
        private void sendMessage(int what, int count, int unused, Object selection) {
            sent.add(what + " " + count + " " + selection);
        }
    }

    /** An option of a select, as the old WebView's list box message holds it. */
    static final class Option {
        final String mString;
        final int mEnabled = 1;
        final int mId;

        Option(String text, int id) {
            mString = text;
            mId = id;
        }
    }

    /** The old WebView's list box message. */
    static final class InvokeListBox implements Runnable {
        final boolean mMultiple;
        final Object[] mContainers = {new Option("Red", 10), new Option("Blue", 20)};

        InvokeListBox(boolean multiple) {
            mMultiple = multiple;
        }

        public void run() {
        }
    }

    /**
     * Returns the index-th view of the given type in a depth-first, parent-first walk, and throws
     * if there are fewer matches.
     */
    private static <T extends View> T find(View view, Class<T> type, int index) {
        List<View> found = new ArrayList<View>();
        collect(view, type, found);
        return type.cast(found.get(index));
    }

    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        // The loop condition checks for ViewGroup on every step, so a leaf view ends the walk.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    @Test
    public void aListBoxMessageShowsTheDialogWhoseChoiceGoesBackToThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The window manager's shadow lists the windows added, and the dialog is the last one.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        ContextAwareWebView webView = new ContextAwareWebView(activity);
        Core core = new Core();
        webView.controller = new DialogPanel(activity, new EngineMessenger(core)); // as the constructor does beside a core
        List<Message> others = new ArrayList<Message>();
        // Records each forwarded message without handling it.
        webView.privateHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                others.add(msg);
            }
        };
        Handler handler = new ListBoxDispatchHandler(webView);

        // Calling dispatchMessage directly handles the message at once, with no looper.
        handler.dispatchMessage(Message.obtain(handler, new InvokeListBox(false)));
        View dialog = windows.getViews().get(windows.getViews().size() - 1);
        ListView list = find(dialog, ListView.class, 0);
        assertEquals(2, list.getCount());
        // A single-choice list has no first button, because tapping an item is the choice.
        assertEquals(View.GONE, find(dialog, Button.class, 0).getVisibility());
        shadowOf(list).performItemClick(1);
        // Tapping Blue sends code 124 with its id 20 and closes the dialog.
        assertEquals("[124 20]", core.sent.toString());
        assertFalse(windows.getViews().contains(dialog));

        handler.dispatchMessage(Message.obtain(handler, new InvokeListBox(true)));
        shadowOf(list).performItemClick(0);
        find(dialog, Button.class, 0).performClick();
        // Multiple choice sends code 123, the count of two options, and a map of the checked
        // positions.
        assertEquals("[124 20, 123 2 {0=true}]", core.sent.toString());
        handler.dispatchMessage(Message.obtain(handler, new InvokeListBox(true)));
        find(dialog, Button.class, 1).performClick();
        // Cancel sends 124 with -2 in place of an option id.
        assertEquals("the cancel sends the default", "124 -2", core.sent.get(2));
        assertFalse(windows.getViews().contains(dialog));

        // Code 7 comes without an InvokeListBox callback, so it is forwarded unchanged.
        Message other = Message.obtain(handler, 7);
        handler.dispatchMessage(other);
        assertEquals("other messages go on to the WebView's handler", List.of(other), others);
    }
}
