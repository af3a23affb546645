/*
 * Handles the Yes button of the save-picture dialog by starting an ImageDownloader task with
 * download properties built from the parent runnable's task URL and context.
 */
package unnamed;

import android.content.DialogInterface;

import com.smaato.soma.internal.utilities.ImageDownloadProperties;
import com.smaato.soma.internal.utilities.ImageDownloader;

final class ConfirmSaveClickListener implements DialogInterface.OnClickListener {
    private SavePictureDialogRunnable parent;

    ConfirmSaveClickListener(final SavePictureDialogRunnable parent) {
        this.parent = parent;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        ImageDownloader imageDownloader = new ImageDownloader();
        // The URL and context are read from the parent when the button is clicked, not when the
        // listener is built.
        ImageDownloadProperties properties = new ImageDownloadProperties(parent.task.url, parent.context);

        imageDownloader.execute(properties);
    }
}
