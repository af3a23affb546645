/*
 * A checked exception type that adds nothing to Exception.
 */
package unnamed;

public final class LauncherException extends Exception {
    private static final long serialVersionUID = 8454122288124480462L;
    
}
