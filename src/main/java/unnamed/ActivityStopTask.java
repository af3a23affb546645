/*
 * Runs once after an activity pause to decide whether to start the launcher registered for
 * AFTER_EXIT_BACK. It does nothing during a call or while the screen is off or locked. Otherwise
 * it builds a blocklist, has ThreadUtil.evaluate judge the activity name against it, and combines
 * that result with the monitor's disabledUntil deadline.
 */
package unnamed;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

final class ActivityStopTask implements Runnable {
    private ActivityMonitorImpl monitor;
    private String activityName;
    private boolean wasFinishing;
    private Activity activity;
    
    ActivityStopTask(final ActivityMonitorImpl monitor, final String activityName, final boolean wasFinishing, final Activity activity) {
        this.monitor = monitor;
        this.activityName = activityName;
        this.wasFinishing = wasFinishing;
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        if (!monitor.isInCall() && monitor.isScreenInteractive()) {
            Set<String> blocklist = new HashSet<String>();
            try {
                // The supplier must return a String: "a;b" yields {a, b}. If load throws
                // AdException, the evaluation runs with an empty blocklist.
                for (final String next : ((String)monitor.blocklistSupplier.load()).split(";")) {
                    blocklist.add(next);
                }
            } catch (final AdException e) {
                // the blocklist stays empty
            }
            final EvaluationResult result = ThreadUtil.evaluate(activityName, monitor.context, blocklist);
            // Union of both name sets with duplicates removed: pending {x} and history {x} give a
            // size of 1.
            final Set blockedNames = new HashSet();
            blockedNames.addAll(new HashSet(result.pendingNames));
            blockedNames.addAll(new HashSet(result.historyNames));
            // decide whether leaving this activity should trigger a launch
            final boolean surf = 
                    !wasFinishing || !result.isPrimary || result.count != 1 || blockedNames.size() != 1 ?
                            result.allowed && (result.fromCache || result.fromLog || !result.hasEntries) && result.ready :
                                !result.dismissed;
            // In the special case (activity finishing, result primary, count 1 and exactly one
            // distinct name), surf is true unless the result was dismissed. Otherwise allowed and
            // ready must both hold, and the result must come from cache or log or have no entries.
            // The clock must also be past disabledUntil.
            if (
                surf && System.currentTimeMillis() > monitor.disabledUntil
            ) {
                // An unregistered trigger yields the registry's no-op launcher, which only calls
                // the callback with false.
                final Launcher surfer =
                    monitor.launchers.getLauncher(AfterExitAction.AFTER_EXIT_BACK);
                surfer.setOrientation(activity.getResources().getConfiguration().orientation);
                // The same launcher is used either way: finishing activities pass AFTER_EXIT_BACK
                // and others pass AFTER_EXIT_HOME.
                surfer.launch(wasFinishing ? AfterExitAction.AFTER_EXIT_BACK : AfterExitAction.AFTER_EXIT_HOME, new NoOpCallback(this));
            }
            return;            
        }
    }
}
