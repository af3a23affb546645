package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The files of one cache folder: copies that delete themselves once read, and a byte budget that
 * drops the oldest files.
 */
final class CacheFiles {
    private final File dir;

    CacheFiles(final File dir) {
        this.dir = dir;
        // An existing folder is fine; the result of mkdirs is not checked.
        dir.mkdirs();
    }

    /** A stream over a copy of source made in this folder; closing it deletes the copy. */
    final InputStream openCopy(final File source) throws IOException {
        // The copy is made in this folder, so trimming counts it like any other file.
        final File copy = File.createTempFile("entry", null, dir);
        StreamUtils.write(new FileInputStream(source), copy);
        return new DeleteOnCloseInputStream(this, new FileInputStream(copy), copy);
    }

    /** Deletes the oldest files of the folder, and of the folders in it, past maxBytes in all. */
    final void trim(final long maxBytes) {
        final List<File> files = new ArrayList<File>();
        list(dir, files);
        Collections.sort(files, new LastModifiedComparator(this));
        final Balance left = new Balance();
        left.balance = maxBytes;
        // Once the total passes the budget every later file goes too, e.g. budget 100 with sizes
        // 60, 30, 20 keeps 60 and 30 and deletes 20.
        for (final File file : files) {
            left.subtract(file.length());
            if (left.balance < 0) {
                // A failed delete is ignored.
                file.delete();
            }
        }
    }

    private static void list(final File dir, final List<File> files) {
        final File[] found = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder, which is then skipped.
        for (int i = 0; found != null && i < found.length; i++) {
            if (found[i].isDirectory()) {
                list(found[i], files);
            } else {
                files.add(found[i]);
            }
        }
    }
}
