/*
 * Keeps one row's checkbox in step with the adapter's selected positions and reports the row
 * position to the adapter's selection callback. The adapter gives it to rows built when selection
 * mode is off.
 */
package unnamed;

import android.widget.CompoundButton;

final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    private SelectionAdapter adapter;
    private int position;
    
    ItemCheckListener(final SelectionAdapter adapter, final int position) {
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
        // The callback runs on every change, whether checked or not. The panel's callback then
        // sends that row's id outside selection mode.
        adapter.selectionCallback.call(position);
    }
}
