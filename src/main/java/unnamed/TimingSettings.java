/*
 * Mutable settings shared across threads: enabled by default, a 60000 ms timeout and a retry count
 * of 0.
 */
package unnamed;

public final class TimingSettings {
    public volatile boolean enabled = true;
    public volatile long timeoutMillis = 1000 * 60;
    public volatile int retryCount;
}
