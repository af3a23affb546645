package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * What ThreadUtil.evaluate found about the app's tasks when an activity paused.
 */
public final class EvaluationResult {
    /** Class names of the activities on top of this app's running tasks. */
    public final Collection pendingNames = new ArrayList();
    /** Class names of the activities at the root of this app's running tasks. */
    public final Collection historyNames = new ArrayList();
    /** The paused activity is the root of one of them. */
    public boolean isPrimary;
    /** The paused activity is not in the blocklist. */
    public boolean allowed;
    /** The paused activity is still on top of its running task: nothing of the app came over it. */
    public boolean fromCache;
    /** The paused activity is on top of one of the app's recent tasks. */
    public boolean fromLog;
    /** The app has running tasks. */
    public boolean hasEntries;
    /** No other activity of the app is on top: the user has left the app. */
    public boolean ready;
    /** The blocklist holds the paused activity. */
    public boolean dismissed;
    /** Activities in the app's running tasks. */
    public int count;
}
