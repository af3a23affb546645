/*
 * Maps each after-exit event to a launcher and falls back to one shared no-op launcher, so lookups
 * never return null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class LauncherRegistry {
    private static final Launcher defaultLauncher = new NoOpLauncher();
    private final Map<AfterExitAction, Launcher> launchers =
            new HashMap<AfterExitAction, Launcher>();
    
    /**
     * Unregistered keys return the shared no-op launcher.
     */
    public final Launcher getLauncher(final AfterExitAction key) {
        final Launcher launcher = this.launchers.get(key);
        return launcher == null ? defaultLauncher : launcher;
    }

    public final void setLauncher(final AfterExitAction key, final Launcher launcher) {
        if (key == null ) {
            throw new NullPointerException("<LauncherFactory><1>, Parameters cannot be null");
        }
        // A null launcher registers the no-op launcher, which getLauncher treats the same as an
        // unset key. A null key throws instead.
        final Launcher finalVal = launcher == null ? defaultLauncher : launcher;
        this.launchers.put(key, finalVal);
    }
}
