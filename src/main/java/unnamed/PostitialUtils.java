package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

public final class PostitialUtils {
    private PostitialUtils() {
    }

    /** The items' strings with separator between them: [3, 1] and "," give "3,1". */
    public static String join(final Collection items, final String separator) {
        // Each item is written with String.valueOf semantics, so a null item gives "null"; an
        // empty collection gives "".
        final StringBuilder joined = new StringBuilder();
        for (final Object item : items) {
            joined.append(joined.length() == 0 ? "" : separator).append(item);
        }
        return joined.toString();
    }

    /** Copies the app's assets of assetDir into dir, each one that dir lacks; a failed copy is left out. */
    public static void copyAssets(final Context context, final String assetDir, final File dir) {
        try {
            dir.mkdirs();
            for (final String name : context.getAssets().list(assetDir)) {
                final File file = new File(dir, name);
                // Files already in dir are kept, so each asset is copied only once; one
                // IOException ends the loop, and later assets stay uncopied.
                if (!file.exists()) {
                    StreamUtils.write(context.getAssets().open(assetDir + "/" + name), file);
                }
            }
        } catch (final IOException e) {
            // the buttons stay without their images
        }
    }
}
