package unnamed;

/**
 * A cache folder could not be read or written.
 */
public class StorageException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Carries only a message, with no cause.
     */
    public StorageException(final String message) {
        super(message);
    }
}
