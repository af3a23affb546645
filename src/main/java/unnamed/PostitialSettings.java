package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * The SDK's settings: who the app and this session are, and what the last configuration answer
 * said. The values with a writer are stored in the settings cache on the executor; the others
 * are held for this session.
 */
public final class PostitialSettings {
    static final Logger logger = new Logger();
    final Cache cache;
    private final Executor executor;
    private final String appId;
    /**
     * Whole seconds at construction, cut to int; for example, 1,700,000,000,123 ms gives
     * 1700000000.
     */
    private final int sessionId = (int) (System.currentTimeMillis() / 1000);
    volatile boolean flag;
    volatile int width;
    volatile String label;
    volatile String tag;

    public PostitialSettings(final Context context, final Executor executor) {
        this.cache = CacheFactory.create(CacheFileFactory.create("postitial-configuration/postitial-settings-cache", context, 32768),
                new InverseConverter(new InputStreamConverter()), new SerializingConverter());
        this.executor = executor;
        // The app's package name serves as its id.
        this.appId = context.getPackageName();
    }

    public final int getSessionId() {
        return sessionId;
    }

    public final String getAppId() {
        return appId;
    }

    public final void setAdsEnabled(final boolean enabled) {
        // The writer task on the executor stores the value in the cache; this call only queues it.
        executor.execute(new AdsEnabledWriter(this, enabled));
    }

    public final void setConfigVersion(final String configVersion) {
        executor.execute(new ConfigVersionWriter(this, configVersion));
    }

    public final void setAdsDay(final int adsDay) {
        executor.execute(new AdsDayWriter(this, adsDay));
    }

    /** The configuration's interval in minutes. */
    public final void setInterval(final int interval) {
        executor.execute(new IntervalWriter(this, interval));
    }

    public final void setLogEventDisabled(final boolean disabled) {
        executor.execute(new LogEventDisabledWriter(this, disabled));
    }

    public final void setFlag(final boolean flag) {
        // The setters from here on write volatile fields that only live in memory, so other
        // threads see a new value at once.
        this.flag = flag;
    }

    public final void setWidth(final int width) {
        this.width = width;
    }

    public final void setLabel(final String label) {
        this.label = label;
    }

    public final void setTag(final String tag) {
        this.tag = tag;
    }
}
