/*
 * Handles taps on the link button. It notes when it was built and, if tapped less than 5000 ms
 * later, replaces the container's content with a loading view and delays the open until that mark;
 * a later tap opens at once. OpenLinkTask does the opening and reads the fields kept here.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.ExecutorService;

final class LinkClickListener implements View.OnClickListener {
    final VideoPlayer player;
    final String link;
    final Context context;
    final ExecutorService executor;
    final Callback callback;
    private ViewGroup container;
    private Handler handler;
    /**
     * Taken when the listener is built, which VideoPlayer does while constructing the player.
     */
    private final long created = System.currentTimeMillis();

    LinkClickListener(VideoPlayer player, String link, Context context, ExecutorService executor, Callback callback, ViewGroup container, Handler handler) {
        this.player = player;
        this.link = link;
        this.context = context;
        this.executor = executor;
        this.callback = callback;
        this.container = container;
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        Runnable openTask = new OpenLinkTask(this);
        // Within 5000 ms of the player's start it replaces the container's views with a loading
        // view and waits for the rest of that time.
        long elapsed = System.currentTimeMillis() - created;
        if (elapsed < 5000L) {
            this.container.removeAllViews();
            this.container.addView(new LoadingView(this.context).buildView());
            // Tapped 1800 ms after creation, the task is posted with a 3200 ms delay, so it runs
            // 5000 ms after creation.
            this.handler.postDelayed(openTask, 5000L - elapsed);
        } else {
            // From 5000 ms on, the task runs on the click thread directly, with no loading view.
            openTask.run();
        }
    }
}
