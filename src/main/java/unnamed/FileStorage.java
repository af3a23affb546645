package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Named files in one folder. A write goes to a file in the temp folder first and is then renamed,
 * so a reader never sees half an entry; a read gets its own copy.
 */
final class FileStorage {
    private final File dir;
    private final File tempDir;
    private final CacheFiles temp;
    private final Converter converter;

    FileStorage(final File dir, final File temp, final Converter converter) {
        dir.mkdirs();
        this.dir = dir;
        this.tempDir = temp;
        this.temp = new CacheFiles(temp);
        this.converter = converter;
    }

    /** The entry's content, or null when there is none. */
    final InputStream read(final String name) throws StorageException {
        final File file = new File(dir, name);
        try {
            // A missing entry, or a name that is a folder, gives null rather than an error.
            return file.isFile() ? temp.openCopy(file) : null;
        } catch (final IOException e) {
            throw new StorageException("<FileStorage><1>, " + e);
        }
    }

    /** Stores the stream's content under name and closes the stream. */
    final void write(final String name, final InputStream value) throws StorageException {
        write(new File(dir, name), value);
    }

    final void delete(final String name) {
        new File(dir, name).delete();
    }

    final void clear() {
        final File[] files = dir.listFiles();
        // listFiles() gives null when the folder is missing or cannot be read, and then nothing is
        // deleted. A non-empty subfolder stays, because delete() fails on it.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /** The object kept in file through the converter, or null when the file is missing. */
    final Object load(final File file) throws CorruptedEntryException {
        if (!file.isFile()) {
            return null;
        }
        try {
            final InputStream in = new FileInputStream(file);
            // The whole file is read into memory before it is converted.
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                StreamUtils.copy(in, bytes);
            } finally {
                in.close();
            }
            return converter.forward(bytes.toByteArray());
        } catch (final Exception e) {
            throw new CorruptedEntryException("<FileStorage><2>, " + file + ": " + e);
        }
    }

    final void save(final File file, final Object value) throws StorageException {
        // reverse() must give a byte array; anything else throws ClassCastException, not
        // StorageException.
        write(file, new ByteArrayInputStream((byte[]) converter.reverse(value)));
    }

    private void write(final File target, final InputStream value) throws StorageException {
        try {
            // The rename fails, among other cases, when the temp folder and the target folder are
            // on different file systems.
            final File part = File.createTempFile("part", null, tempDir);
            StreamUtils.write(value, part);
            if (!part.renameTo(target)) {
                part.delete();
                throw new StorageException("<FileStorage><3>, cannot write " + target);
            }
        } catch (final IOException e) {
            throw new StorageException("<FileStorage><4>, " + e);
        }
    }
}
