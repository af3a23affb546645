/*
 * On Ok, sends every selected position to the messenger together with the item count, then
 * dismisses the overlay.
 */
package unnamed;

import android.util.SparseBooleanArray;
import android.view.View;

import java.util.Set;

final class OkClickListener implements View.OnClickListener {
    private DialogPanel owner;
    private EngineMessenger listener;
    
    OkClickListener(final DialogPanel owner, final EngineMessenger listener) {
        this.owner = owner;
        this.listener = listener;
    }
    
    @Override
    public final void onClick(final View v) {
        // Example: with {0, 2} selected among 3 items, this calls sendSelection(3, {0: true, 2:
        // true}); unselected positions are simply absent.
        final SparseBooleanArray arr = new SparseBooleanArray();
        for (final Integer next : (Set<Integer>)owner.adapter.getSelectedPositions()) {
            arr.append(next, true);
        }
        listener.sendSelection(owner.adapter.getCount(), arr);
        owner.overlay.dismiss();
    }
    
}
