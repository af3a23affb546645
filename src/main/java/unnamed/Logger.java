package unnamed;

/**
 * The SDK's logger handle; its classes keep one each and log nothing through it.
 */
public final class Logger {
}
