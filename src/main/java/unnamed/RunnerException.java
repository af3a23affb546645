package unnamed;

/**
 * A queued item could not be sent; the sender keeps it for a later try.
 */
public final class RunnerException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Carries only a message, with no cause.
     */
    public RunnerException(final String message) {
        super(message);
    }
}
