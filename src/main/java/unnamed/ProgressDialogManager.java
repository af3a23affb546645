/*
 * Lazily created singleton that keeps one progress dialog reference and an enabled flag. show
 * builds and displays a horizontal, cancelable dialog only while progress is enabled and no dialog
 * is showing; setProgress changes it only while it is showing. dismiss closes it and clears the
 * flag, and cancelling it through ProgressCancelListener clears the flag too, so show stays silent
 * until setProgressEnabled(true) is called. Each operation lets runtime exceptions through
 * unchanged, wraps checked ones in a library exception and rethrows it undeclared through
 * sneakyThrow.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.smaato.soma.exception.DissmissingProgressBarFailed;
import com.smaato.soma.exception.SettingProgressFailed;
import com.smaato.soma.exception.ShowProgressBarFailed;

public class ProgressDialogManager {
    private static final Logger lock = new Logger();

    private static ProgressDialogManager instance;

    public static ProgressDialogManager getInstance() {
        if (instance == null) {
            instance = new ProgressDialogManager();
        }
        return instance;
    }

    private ProgressDialog progressDialog;
    /**
     * Starts true; cleared by dismiss or by cancelling the dialog, and checked by show.
     */
    private boolean progressEnabled = true;

    private ProgressDialogManager() {
    }

    public final void setProgress(int progress) {
        try {
            try {
                // Ignored when there is no dialog or it is not on screen, such as after dismiss.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setProgress(progress);
                }
            } catch (RuntimeException e) {
                // Runtime exceptions pass through unchanged; only checked exceptions are wrapped.
                throw e;
            } catch (Exception e) {
                throw new SettingProgressFailed(e);
            }
        } catch (Throwable throwable) {
            // sneakyThrow lets the result leave the method without a throws clause.
            throw sneakyThrow(throwable);
        }
    }

    public final void show(Context context) {
        try {
            try {
                // For example, after dismiss progressEnabled is false, so this test fails and
                // nothing is shown until progress is enabled again.
                if ((progressDialog == null || !progressDialog.isShowing()) && progressEnabled) {
                    progressDialog = new ProgressDialog(context);
                    // Style 1 is ProgressDialog.STYLE_HORIZONTAL, a bar rather than a spinner.
                    progressDialog.setProgressStyle(1);
                    // A null format hides the numeric current/max text under the bar.
                    progressDialog.setProgressNumberFormat(null);
                    progressDialog.setTitle("Loading ...");
                    progressDialog.setCancelable(true);
                    // Cancelling the dialog disables progress through this listener.
                    progressDialog.setOnCancelListener(new ProgressCancelListener(this));
                    progressDialog.show();
                }
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new ShowProgressBarFailed(e);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final void setProgressEnabled(boolean enabled) {
        progressEnabled = enabled;
    }

    public final void dismiss() {
        try {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    // Clearing the reference makes setProgress a no-op, and clearing the flag
                    // stops a later show from reopening the dialog.
                    progressDialog = null;
                    progressEnabled = false;
                }
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new DissmissingProgressBarFailed(e);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final boolean getProgressEnabled() {
        return progressEnabled;
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
