package unnamed;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    private ProgressDialogManager manager;

    ProgressCancelListener(ProgressDialogManager paramProgressDialogManager) {
        manager = paramProgressDialogManager;
    }

    public final void onCancel(DialogInterface paramDialogInterface) {
        manager.setProgressEnabled(false);
    }
}
