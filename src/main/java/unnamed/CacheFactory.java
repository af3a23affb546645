/*
 * Builds disk caches whose keys and values pass through converters, and converts dp to pixels.
 * ConvertingCache wraps a DiskCache on dir with a temp folder inside it. Put applies value.reverse
 * then stream.reverse before storing, and get undoes this with stream.forward then value.forward.
 */
package unnamed;

import android.content.res.Resources;
import android.util.TypedValue;

import java.io.File;

public final class CacheFactory {
    private CacheFactory() {
    }

    /** A disk cache in dir with String keys; values go through value, then stream, to the disk. */
    public static Cache create(final File dir, final Converter stream, final Converter value) {
        return create(dir, stream, null, value);
    }

    /** The same with keys that the key converter turns into Strings (reverse) and back. */
    public static Cache create(final File dir, final Converter stream, final Converter key, final Converter value) {
        return new ConvertingCache(new DiskCache(dir, new File(dir, "temp")), stream, key, value);
    }

    /** dp to whole pixels on this screen. */
    public static int toPixels(final Resources resources, final int dp) {
        // applyDimension multiplies by the screen density and round gives the nearest whole pixel.
        // For example, 48 dp at density 1.5 gives 72, and 10 dp at 1.33 gives 13.3, rounded to 13.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    private static final class ConvertingCache implements Cache {
        private final Cache disk;
        private final Converter stream;
        private final Converter key;
        private final Converter value;

        ConvertingCache(final Cache disk, final Converter stream, final Converter key, final Converter value) {
            this.disk = disk;
            this.stream = stream;
            this.key = key;
            this.value = value;
        }

        private Object key(final Object k) {
            // Without a key converter, keys reach the DiskCache unchanged.
            return key == null ? k : key.reverse(k);
        }

        @Override
        public Object get(final Object k) {
            final Object stored = disk.get(key(k));
            // A missing entry returns null without calling either converter.
            return stored == null ? null : value.forward(stream.forward(stored));
        }

        @Override
        public boolean contains(final Object k) {
            return disk.contains(key(k));
        }

        @Override
        public void put(final Object k, final Object v) throws AdException {
            disk.put(key(k), stream.reverse(value.reverse(v)));
        }

        @Override
        public void remove(final Object k) throws AdException {
            disk.remove(key(k));
        }

        @Override
        public void clear() throws AdException {
            disk.clear();
        }
    }
}
