package unnamed;

/**
 * A BooleanFlag that starts false; reads and writes are synchronized.
 */
public final class SyncFlagImpl implements BooleanFlag {
    /**
     * Holds an Object, not a boolean, so callers cast what get returns; it starts as FALSE.
     */
    private Object value = Boolean.FALSE;

    @Override
    public final synchronized Object get() {
        return value;
    }

    @Override
    public final synchronized void set(final Object value) {
        this.value = value;
    }
}
