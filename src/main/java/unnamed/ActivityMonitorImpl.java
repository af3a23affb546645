/*
 * Watches an app's activity lifecycle and, after an activity pauses, schedules a check on whether
 * to start a launcher. onPaused and onResumed first run the pause or resume callback. onPaused
 * then, on the main thread, posts an ActivityStopTask that runs once the current lifecycle
 * callback has returned. That task reads this monitor's context, launcher registry, blocklist
 * supplier and disabledUntil, and calls back into isInCall and isScreenInteractive.
 */
package unnamed;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.IQzone.postitial.ActivityMonitor;

public final class ActivityMonitorImpl implements ActivityMonitor {
    final ValueProvider blocklistSupplier;
    final LauncherRegistry launchers;
    final Context context;
    private final Callback pauseCallback;
    private final Callback resumeCallback;
    /**
     * Wall-clock time in ms before which no launch happens. It is volatile so a write by
     * disableFor on any thread is seen by the task. It starts at zero, so launching is allowed
     * from the start.
     */
    volatile long disabledUntil;
    static final Logger logger = new Logger();
    
    public ActivityMonitorImpl(final Context context,
                               final LauncherRegistry launchers,
                               final Callback resumeCallback,
                               final Callback pauseCallback,
                               final ValueProvider blocklistSupplier) { 
        this.blocklistSupplier = blocklistSupplier;
        this.launchers = launchers;
        this.context = context;
        this.resumeCallback = resumeCallback;
        this.pauseCallback = pauseCallback;
    }
    
    private synchronized void notifyStopped(final Activity activity) {
        // Throws unless called on the main thread. new Handler() binds to the calling thread's
        // Looper, so the posted task runs on the main thread after this lifecycle callback
        // returns.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("<ActivityMonitorImpl><1>, activityStop() must be called from the main thread.");
        }
        // isFinishing is read now, inside onPaused, because the task runs later.
        final boolean finishing = activity.isFinishing();
        final String activityName = activity.getClass().getName();
        final ActivityStopTask t = new ActivityStopTask(this, activityName, finishing, activity);
        new Handler().post(t);
    }

    /**
     * True only when the screen is on and the keyguard is not in restricted input mode.
     */
    final synchronized boolean isScreenInteractive() {
        final KeyguardManager myKM = (KeyguardManager)this.context.getSystemService(Context.KEYGUARD_SERVICE);
        final boolean unlocked = !myKM.inKeyguardRestrictedInputMode();
        final PowerManager myPM = (PowerManager)this.context.getSystemService(Context.POWER_SERVICE);
        return myPM.isScreenOn() && unlocked;        
    }
    
    /**
     * Ringing counts as in a call, as does off-hook; only the idle state returns false.
     */
    final synchronized boolean isInCall() {
        final TelephonyManager tMgr =(TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
        return tMgr.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }
    
    @Override
    public final void disableFor(final long ms) {
        // Example: disableFor(5000) at time 1000 sets 6000, and launches are skipped until the
        // clock passes 6000. Each call replaces the earlier deadline rather than extending it.
        this.disabledUntil = System.currentTimeMillis() + ms;
    }

    @Override
    public final synchronized void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) { }

    @Override
    public final synchronized void onPaused(final Activity activity) {
        // The pause callback runs before the stop task is queued, so it has already run even if
        // notifyStopped throws off the main thread.
        pauseCallback.call(null);
        this.notifyStopped(activity);
    }

    @Override
    public final synchronized void onResumed(final Activity activity) {
        resumeCallback.call(null);
    }

    @Override
    public final synchronized void onStartActivityForResult(final Activity activity, final Intent data, int requestCode) { }
}
