/*
 * Contract for a panel that shows a list of items, optionally in selection mode, and can be
 * cleared.
 */
package unnamed;

import java.util.List;

public interface ResultsPanel {
    public void clear();
    public void setItems(final List items, final boolean selectionMode);
    public void show();
}
