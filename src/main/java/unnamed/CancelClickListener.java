/*
 * Dialog button listener that just cancels its own dialog; the constructor argument is ignored.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(final SavePictureDialogRunnable task) {
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
