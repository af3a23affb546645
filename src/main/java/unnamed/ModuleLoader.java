package unnamed;

import android.content.Context;

import com.IQzone.postitial.Postitial;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Builds an ad source's module by reflection (Reflected4AdModule, which DeviceInfo.logHardlink
 * names so that it stays in the build) on the executor. The module gets the source's entry of
 * the cache, the configuration's value and the config object.
 */
public final class ModuleLoader {
    /**
     * Found only by this name, so the build must keep the class under it; otherwise load() returns
     * null.
     */
    static final String MODULE_CLASS = "com.IQzone.postitial.configuration.module.Reflected4AdModule";
    final Context context;
    final Executor executor;
    final Postitial.Configuration settings;
    final Object config;
    final Map cache;

    public ModuleLoader(final Context context, final Executor executor, final Postitial.Configuration settings, final Object config, final Map cache) {
        this.context = context;
        this.executor = executor;
        this.settings = settings;
        this.config = config;
        this.cache = cache;
    }

    /** Waits for the source's module; null when it could not be built. */
    public AdModule load(final Ad2 source) throws InterruptedException {
        final ModuleHolder holder = new ModuleHolder();
        try {
            // The constructor is looked up on the caller's thread; only building the module runs
            // on the executor.
            executor.execute(new ModuleLoaderTask(this, source, Class.forName(MODULE_CLASS).getConstructor(
                    Context.class, ValueProvider.class, Executor.class, Object.class, Object.class), holder));
        } catch (final ClassNotFoundException e) {
            // A missing class or constructor gives no module; nothing is queued and nothing waits.
            return null;
        } catch (final NoSuchMethodException e) {
            return null;
        }
        // Blocks until the task releases the holder, and throws InterruptedException if the waiter
        // is interrupted.
        return holder.await();
    }
}
