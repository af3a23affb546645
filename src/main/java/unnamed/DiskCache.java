/*
 * Adapts a HashedDiskStore to the Cache interface, with String keys and InputStream values. The
 * constructor makes the data folder and builds a FileStorage in its "data" subfolder, using the
 * temp folder and a SerializingConverter. That storage is wrapped in a HashedDiskStore that uses
 * the "hash" subfolder. Every operation turns store exceptions into AdException. A missing-key or
 * corrupted-entry error first wipes the whole store, while other storage errors leave it as it is.
 * SneakyThrows lets methods throw the checked AdException without declaring it.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;

import lombok.SneakyThrows;

public class DiskCache implements Cache {

	private static final Logger log = new Logger();

	private final HashedDiskStore store;

    @SneakyThrows
    private boolean hasEntry(String key) {
        try {
            InputStream entry = (InputStream) store.get(key);
            if (entry == null) {
                return false;
            }
            entry.close();
            return true;
        }
        catch (KeyNotFoundException x) {
            // One missing or corrupted entry discards every entry in the cache before the error is
            // rethrown.
            clear();
            throw new AdException("ERROR", x);
        }
        catch (CorruptedEntryException x) {
            clear();
            throw new AdException("ERROR", x);
        }
        catch (StorageException x) {
            // Other storage failures keep the cache contents.
            throw new AdException("ERROR", x);
        }
    }

	/**
	 * Открывает поток для чтения данных, связанных с ключом в кэше.
	 * @param key ключ записи в кэше.
	 * @return InputStream
	 * @throws AdException
	 */
	@SneakyThrows
	private InputStream openStream(String key) {
		InputStream stream;
		try {
			// The stream is returned open, so the caller owns it and must close it. It is null if
			// the store returns null.
			stream = (InputStream) store.get(key);
		} catch (KeyNotFoundException x) {
			clear();
			throw new AdException("ERROR", x);
		}
		catch (CorruptedEntryException x) {
			clear();
			throw new AdException("ERROR", x);
		}
		catch (StorageException x) {
			throw new AdException("ERROR", x);
		}
		return stream;
	}

	public DiskCache(File data, File temp) {
        // The result of mkdirs is ignored. The isDirectory check below catches both a failed
        // creation and a path that already exists as a plain file.
        data.mkdirs();
        if (!data.isDirectory()) {
            throw new IllegalArgumentException("Invalid data folder");
        }
        File key = new File(data, "data");
        File hash = new File(data, "hash");
        FileStorage storage = new FileStorage(key, temp, new SerializingConverter());
        store = new HashedDiskStore(hash, storage, 1000);
    }

	@Override
	public final Object get(Object key) {
		// A key that is not a String fails with ClassCastException.
		return openStream((String) key);
	}

	@Override
	public final boolean contains(Object key) {
        return hasEntry((String) key);
    }

	@Override
	@SneakyThrows
	public final void put(Object key, Object value) {
		try {
			// The value must be an InputStream, or the cast throws ClassCastException before the
			// store is touched.
			store.put((String) key, (InputStream) value);
		} catch (CorruptedEntryException e) {
            clear();
            throw new AdException("ERROR", e);
		} catch (KeyNotFoundException e) {
            clear();
            throw new AdException("ERROR", e);
		} catch (StorageException e) {
			throw new AdException("ERROR", e);
		}
	}

	@Override
	public final void remove(Object key) throws AdException {
		try {
			store.remove((String) key);
		}
		catch (KeyNotFoundException x) {
			clear();
			throw new AdException("ERROR", x);
		}
		catch (CorruptedEntryException x) {
			clear();
			throw new AdException("ERROR", x);
		}
		catch (StorageException x) {
			throw new AdException("ERROR", x);
		}
	}

	@Override
	public final void clear() throws AdException {
		try {
			// Only StorageException is handled here, so clearing never triggers a nested clear.
			store.clear();
		}
		catch (StorageException x) {
			throw new AdException("ERROR", x);
		}
	}

}
