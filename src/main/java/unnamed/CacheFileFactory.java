package unnamed;

import android.content.Context;

import java.io.File;

public final class CacheFileFactory {
    private CacheFileFactory() {
    }

    /**
     * The folder rel in the app's cache folder, made if missing; its oldest files are dropped
     * while it holds more than maxBytes.
     */
    public static File create(final String rel, final Context context, final int maxBytes) {
        final File dir = new File(context.getCacheDir(), rel);
        // Trimmed on every call, so each new cache starts within the budget.
        new CacheFiles(dir).trim(maxBytes);
        return dir;
    }
}
