/*
 * Handles a tap on a list row. Outside selection mode it sends the row's id as a command and
 * dismisses the overlay; in selection mode it toggles that row's position in the adapter's
 * selection.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.Set;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    private DialogPanel owner;
    private EngineMessenger listener;
    
    ItemClickListener(final DialogPanel owner, final EngineMessenger listener) {
        this.owner = owner;
        this.listener = listener;
    }
    
    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // This is a copy, so the toggle below cannot change the set while it is being checked.
        final Set selected = owner.adapter.getSelectedPositions();
        if (!owner.adapter.isSelectionMode()) {
            // The long row id is cast to int, which keeps only its low 32 bits.
            listener.sendCommand((int)id);
            owner.overlay.dismiss();
        } else {
            if (!selected.contains(position)) {
                owner.adapter.selectPosition(position);
            } else {
                owner.adapter.deselectPosition(position);
            }
        }
    }

}
