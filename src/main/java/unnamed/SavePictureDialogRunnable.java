/*
 * Runs on the UI thread and asks the user whether to save a picture: Yes starts the download
 * through ConfirmSaveClickListener and No cancels the dialog. Nothing is shown when the task URL
 * is null or "undefined" in any letter case.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

final class SavePictureDialogRunnable implements java.lang.Runnable {
    final SavePictureTask task;
    final Context context;

    SavePictureDialogRunnable(final SavePictureTask task, final Context context) {
        this.task = task;
        this.context = context;
    }

    public final void run() {
        if (task.url != null && !task.url.equalsIgnoreCase("undefined")) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            // setCancelable(false) keeps the back key from closing the dialog, so the user has to
            // pick a button.
            builder.setMessage("Do you want to save this picture into your photo album ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new ConfirmSaveClickListener(this))
                    .setNegativeButton("No",
                            new CancelClickListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
