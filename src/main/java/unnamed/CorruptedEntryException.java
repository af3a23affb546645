package unnamed;

/**
 * The index or an entry could not be read back.
 */
public class CorruptedEntryException extends StorageException {
    private static final long serialVersionUID = 1L;

    /**
     * A StorageException, so code that catches that also catches this.
     */
    public CorruptedEntryException(final String message) {
        super(message);
    }
}
