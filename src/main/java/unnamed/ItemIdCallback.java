/*
 * Selection callback for the panel's adapter. Given a row position as an Integer, it sends that
 * row's id and dismisses the overlay, but only outside selection mode.
 */
package unnamed;

final class ItemIdCallback implements Callback {
    private DialogPanel owner;
    private EngineMessenger listener;
    
    ItemIdCallback(final DialogPanel owner, final EngineMessenger listener) {
        this.owner = owner;
        this.listener = listener;
    }
    
    @Override
    public final Object call(final Object value) {
        final Integer position = (Integer)value;
        // In selection mode it does nothing and returns null.
        if (!owner.adapter.isSelectionMode()) {
            listener.sendCommand((int)owner.adapter.getItemId(position.intValue()));
            owner.overlay.dismiss();
        }
        return null;
    }

}
