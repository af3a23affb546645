/*
 * Opens the listener's link in a view activity, unless the player has a callback, which is then
 * called with null instead.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

final class OpenLinkTask implements Runnable {
    final LinkClickListener listener;

    OpenLinkTask(LinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.player.callback != null) {
            listener.player.callback.call(null);
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(listener.link));
            // NEW_TASK lets startActivity work when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            listener.context.startActivity(intent);
            // Runs only if startActivity returned without throwing; any exception ends the task
            // without the callback.
            listener.executor.execute(new OpenLinkCallbackTask(this));
        } catch (Exception ex) {
        }
    }
}
