package unnamed;

import java.util.List;

/**
 * Keeps one list in a cache: load returns the stored list, or the factory's new one when none is
 * stored or it cannot be read.
 */
public final class CacheLoader {
    private static final String KEY = "list";
    private final Cache cache;
    private final ValueProvider factory;

    public CacheLoader(final Cache cache, final ValueProvider factory) {
        this.cache = cache;
        this.factory = factory;
    }

    final List load() throws AdException {
        Object list;
        try {
            list = cache.get(KEY);
        } catch (final Exception e) {
            list = null;
        }
        // factory.load must return a List, or the cast throws.
        return (List) (list == null ? factory.load() : list);
    }

    final void store(final List list) throws AdException {
        cache.put(KEY, list);
    }
}
