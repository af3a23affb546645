/*
 * Keeps keyed streams on disk through FileStorage. The key set is read from the hash file on first
 * use and saved again after every put and after every remove that drops a key. Every public method
 * synchronizes on the store, so the set and the files change together.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;

/**
 * Entries kept as files named by the SHA-1 of their key; the set of keys is saved in the hash
 * file, and at most maxEntries keys are held.
 */
final class HashedDiskStore {
    private final File hashFile;
    private final FileStorage storage;
    private final int maxEntries;
    /**
     * Null until keys() loads it from the hash file; clear() swaps in an empty set without
     * loading.
     */
    private HashSet<String> keys;

    HashedDiskStore(final File hashFile, final FileStorage storage, final int maxEntries) {
        this.hashFile = hashFile;
        this.storage = storage;
        this.maxEntries = maxEntries;
    }

    /** The entry's content as a stream, or null when the key was never stored. */
    final synchronized Object get(final String key) throws StorageException {
        if (!keys().contains(key)) {
            return null;
        }
        final InputStream in = storage.read(name(key));
        if (in == null) {
            throw new KeyNotFoundException("<HashedDiskStore><1>, no entry for " + key);
        }
        return in;
    }

    final synchronized void put(final String key, final InputStream value) throws StorageException {
        // keys() runs first so the set is loaded before keys.size() is read. Replacing a held key
        // is allowed even when full: with maxEntries 2 and keys {a, b}, put(a) succeeds and put(c)
        // throws.
        if (!keys().contains(key) && keys.size() >= maxEntries) {
            throw new StorageException("<HashedDiskStore><2>, full");
        }
        // Content is written before the key is added and the set saved, so a failed write leaves
        // the index as it was.
        storage.write(name(key), value);
        keys.add(key);
        storage.save(hashFile, keys);
    }

    final synchronized void remove(final String key) throws StorageException {
        if (keys().remove(key)) {
            storage.delete(name(key));
            storage.save(hashFile, keys);
        }
    }

    final synchronized void clear() throws StorageException {
        storage.clear();
        if (hashFile.exists() && !hashFile.delete()) {
            throw new StorageException("<HashedDiskStore><3>, cannot delete " + hashFile);
        }
        keys = new HashSet<String>();
    }

    @SuppressWarnings("unchecked")
    private HashSet<String> keys() throws CorruptedEntryException {
        if (keys == null) {
            final Object saved = storage.load(hashFile);
            keys = saved == null ? new HashSet<String>() : (HashSet<String>) saved;
        }
        return keys;
    }

    private static String name(final String key) {
        try {
            final byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest positive, and %040x pads to 40 hex digits so a digest with
            // leading zero bytes still gives a full-length name.
            return String.format("%040x", new BigInteger(1, digest));
        } catch (final NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
