package unnamed;

import java.util.Collection;

public final class PostitialUtils {
    private PostitialUtils() {
    }

    /** The items' strings with separator between them: [3, 1] and "," give "3,1". */
    public static String join(final Collection items, final String separator) {
        final StringBuilder joined = new StringBuilder();
        for (final Object item : items) {
            joined.append(joined.length() == 0 ? "" : separator).append(item);
        }
        return joined.toString();
    }
}
