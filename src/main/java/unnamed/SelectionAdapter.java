/*
 * List adapter that draws each item's text with a checkbox on the right and remembers which row
 * positions are selected. The panel reads and changes that selection through copies and
 * select/deselect calls. The two check listeners change selectedPositions directly and then call
 * selectionCallback. setItems copies the list and sets the mode, and the mode decides which check
 * listener each row gets.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectionAdapter extends BaseAdapter {
    static final Logger logger = new Logger();
    /**
     * Items must be ListItem objects, since getItem, getItemId and getView cast them.
     */
    private List items = new ArrayList();
    private boolean selectionMode;
    Callback selectionCallback;
    /**
     * Holds row positions, not item ids, and setItems leaves it as it is. A position 2 selected
     * before a new list is set is still selected afterwards.
     */
    final Set selectedPositions = new HashSet<Integer>();
    
    public final Set getSelectedPositions() {
        // Returns a copy, so callers can iterate or change it without touching the adapter's
        // state.
        return new HashSet(selectedPositions);
    }
    
    public final void selectPosition(final int pos) {
        selectedPositions.add(pos); 
        // Invalidating makes the list rebuild its rows, so the checkbox at pos shows the new
        // state.
        this.notifyDataSetInvalidated();
    }
    
    public final void setItems(final List items, final boolean selectionMode) {
        this.items = new ArrayList(items);
        this.selectionMode = selectionMode;
        this.notifyDataSetChanged();
    }
    
    public final void setSelectionCallback(final Callback selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    public final void deselectPosition(final int pos) {
        selectedPositions.remove(pos);
        this.notifyDataSetInvalidated();        
    }
    
    public final boolean isSelectionMode() {
        return this.selectionMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return (ListItem)items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return ((ListItem)items.get(position)).id;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final ListItem item = (ListItem)items.get(position);
        // A new row is built on each call; convertView is not reused.
        final RelativeLayout rl = new RelativeLayout(parent.getContext());
        
        final TextView tv = new TextView(parent.getContext());
        tv.setText(item.text);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl.addView(tv, params);
        
        if (!selectionMode) {
            final CheckBox cb = new CheckBox(parent.getContext());
            // A focusable checkbox would stop the ListView from receiving row clicks, so focus is
            // turned off.
            cb.setFocusable(false);
            // setChecked runs before the listener is attached, so restoring the saved state does
            // not fire the callback.
            cb.setChecked(selectedPositions.contains(position));
            cb.setOnCheckedChangeListener(
                new ItemCheckListener(this, position)
            );
            params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl.addView(cb, params);
        } else {
            final CheckBox cb = new CheckBox(parent.getContext());
            cb.setFocusable(false);
            cb.setChecked(selectedPositions.contains(position));
            // In selection mode the listener also invalidates the list after each change.
            cb.setOnCheckedChangeListener(
                new VerboseItemCheckListener(this, position)
            );
            params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl.addView(cb, params);            
        }
        return rl;
    }
}
