package unnamed;

/**
 * A failure inside the SDK: a cache, a conversion or a value that could not be supplied.
 */
public class AdException extends Exception {
    private static final long serialVersionUID = 1L;

    public AdException(final String message) {
        // Keeps the underlying failure as the cause, so logs show where it started.
        super(message);
    }

    public AdException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
