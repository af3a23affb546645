package unnamed;

/**
 * A Boolean shared between callbacks of one ad.
 */
public interface BooleanFlag {
    /**
     * Callers cast the result to Boolean; failures come as AdException.
     */
    public Object get() throws AdException;
    public void set(Object value) throws AdException;
}
