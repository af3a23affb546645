/*
 * post hands a task to a handler. evaluate builds an EvaluationResult from the ActivityManager's
 * running and recent task lists, looking only at tasks whose top activity belongs to this package.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.RecentTaskInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;

import java.util.Set;

public final class ThreadUtil {
    private ThreadUtil() {
    }

    public static void post(final Runnable task, final Handler handler) {
        handler.post(task);
    }

    /**
     * Reads this app's tasks from the ActivityManager to tell whether pausing activityName left
     * the app (nothing of it on top, or the paused activity itself) or moved to another of its
     * activities, and whether the blocklist holds it.
     */
    @SuppressWarnings("deprecation")
    public static EvaluationResult evaluate(final String activityName, final Context context, final Set<String> blocklist) {
        final EvaluationResult result = new EvaluationResult();
        final String packageName = context.getPackageName();
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Each running task topped by this app adds its top class to pendingNames, its base class
        // to historyNames (null when there is no base) and its activity count to count.
        for (final RunningTaskInfo task : manager.getRunningTasks(Integer.MAX_VALUE)) {
            if (task.topActivity != null && packageName.equals(task.topActivity.getPackageName())) {
                result.pendingNames.add(task.topActivity.getClassName());
                result.historyNames.add(className(task.baseActivity));
                result.count += task.numActivities;
            }
        }
        for (final RecentTaskInfo task : manager.getRecentTasks(Integer.MAX_VALUE, 0)) {
            // fromLog becomes true if any recent task of this app has activityName on top; |=
            // keeps it true once set.
            result.fromLog |= task.topActivity != null && packageName.equals(task.topActivity.getPackageName())
                    && activityName.equals(task.topActivity.getClassName());
        }
        result.hasEntries = !result.pendingNames.isEmpty();
        result.isPrimary = result.historyNames.contains(activityName);
        result.fromCache = result.pendingNames.contains(activityName);
        // && binds tighter than ||, so ready holds when no task of this app is on top, or when
        // pendingNames holds only activityName. For activityName Main, pendingNames [Main] gives
        // true and [Main, Settings] gives false.
        result.ready = !result.hasEntries || result.fromCache && result.pendingNames.size() == 1;
        result.dismissed = blocklist.contains(activityName);
        result.allowed = !result.dismissed;
        return result;
    }

    private static String className(final ComponentName component) {
        return component == null ? null : component.getClassName();
    }
}
