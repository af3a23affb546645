/*
 * When the progress dialog is cancelled, turns progress off on the manager, so later show calls
 * open no new dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    private ProgressDialogManager manager;

    ProgressCancelListener(ProgressDialogManager manager) {
        this.manager = manager;
    }

    public final void onCancel(DialogInterface dialog) {
        manager.setProgressEnabled(false);
    }
}
