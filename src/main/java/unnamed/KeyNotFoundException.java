package unnamed;

/**
 * The index names an entry whose file is gone.
 */
public class KeyNotFoundException extends StorageException {
    private static final long serialVersionUID = 1L;

    /**
     * Thrown by HashedDiskStore.get when its index and its folder disagree.
     */
    public KeyNotFoundException(final String message) {
        super(message);
    }
}
