/*
 * On Cancel, asks the messenger for its default action and then dismisses the overlay; the
 * selection is neither read nor cleared.
 */
package unnamed;

import android.view.View;

final class PanelCancelClickListener implements View.OnClickListener {
    private DialogPanel owner;
    private EngineMessenger listener;
    
    PanelCancelClickListener(final DialogPanel owner, final EngineMessenger listener) {
        this.owner = owner;
        this.listener = listener;
    }
    
    @Override
    public final void onClick(final View v) {
        listener.sendDefault();
        owner.overlay.dismiss();
    }
    
}
