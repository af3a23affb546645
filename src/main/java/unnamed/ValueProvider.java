package unnamed;

/**
 * Supplies a value on demand: a drawable, a default queue, the next id or a configuration value.
 */
public interface ValueProvider<T> {
    /**
     * Any load may fail with AdException, which callers must handle.
     */
    public T load() throws AdException;
}
