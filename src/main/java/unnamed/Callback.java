package unnamed;

/**
 * A step handed to another object, which calls it with its result or event.
 */
public interface Callback {
    /**
     * May be called with null, as ApiClient does when the configuration changed.
     */
    public Object call(Object object);
}
