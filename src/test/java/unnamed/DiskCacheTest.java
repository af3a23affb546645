/*
 * Checks a file-backed cache made by CacheFactory in a temporary folder, and a job queue kept
 * through such caches. New instances opened on the same folder act as a restart, so each check
 * shows what survived on disk.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Arrays;
import java.util.Queue;

public class DiskCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each call opens a new cache on folder/name, with Long keys and serialized values, so two
     * instances share entries only through their files.
     */
    private Cache cache(String name) {
        return CacheFactory.create(new File(folder.getRoot(), name), new InverseConverter(new InputStreamConverter()),
                new LongStringConverter(), new SerializingConverter());
    }

    /**
     * The queue's list and its jobs are kept in the separate folders "list" and "jobs", and each
     * call opens a new queue on them.
     */
    private Queue queue() {
        return new JobQueue(new BoundedQueue(new CacheLoader(CacheFactory.create(new File(folder.getRoot(), "list"),
                new InverseConverter(new InputStreamConverter()), new SerializingConverter()), new QueueFactory(null))), cache("jobs"));
    }

    @Test
    public void entriesSurviveANewCacheOnTheSameFolder() throws Exception {
        Cache cache = cache("c");
        cache.put(1L, "one");
        cache.put(2L, Arrays.asList(3, 1));
        cache.put(1L, "uno");
        cache.put(3L, "three");
        // Key 3 is put and then removed, so the reopened cache must not have it.
        cache.remove(3L);

        Cache reopened = cache("c");
        assertEquals("uno", reopened.get(1L));
        assertEquals(Arrays.asList(3, 1), reopened.get(2L));
        assertNull(reopened.get(3L));
        reopened.clear();
        assertNull(cache("c").get(1L));
    }

    @Test
    public void anEntryWhoseFileIsGoneClearsTheCache() throws Exception {
        Cache cache = cache("c");
        cache.put(1L, "one");
        // The data files are deleted while the cache still lists key 1.
        for (File file : new File(folder.getRoot(), "c/data").listFiles()) {
            file.delete();
        }
        cache.put(2L, "two");
        try {
            cache("c").get(1L);
            fail();
        } catch (Exception e) {
            // Reading the lost entry fails with a KeyNotFoundException as the cause, and
            // afterwards key 2 is gone as well.
            assertEquals(KeyNotFoundException.class, e.getCause().getClass());
        }
        assertNull(cache("c").get(2L));
    }

    @Test
    public void aPersistentQueueKeepsItsJobsInOrderOverARestart() {
        queue().add("a");
        Queue restarted = queue();
        restarted.add("b");
        // The job added before the restart stays ahead of the one added after it.
        assertEquals("a", restarted.peek());
        assertEquals("a", queue().poll());
        assertEquals("b", queue().poll());
        assertNull(queue().poll());
    }
}
