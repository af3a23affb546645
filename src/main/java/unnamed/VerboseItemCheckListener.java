/*
 * Keeps one row's position in the adapter's selection in step with its checkbox and reports it to
 * the selection callback, as the plain check listener does. It then invalidates the adapter so
 * every row is redrawn with the new check state. The adapter uses it in selection mode.
 */
package unnamed;

import android.widget.CompoundButton;

final class VerboseItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    private SelectionAdapter adapter;
    private int position;
    
    VerboseItemCheckListener(final SelectionAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (isChecked) {
            adapter.selectedPositions.add(position);
        } else {
            adapter.selectedPositions.remove(position);
        }
        adapter.selectionCallback.call(position);
        adapter.notifyDataSetInvalidated();
    }
}
