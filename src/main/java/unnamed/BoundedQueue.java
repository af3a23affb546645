/*
 * A FIFO queue: offer appends at the end, while poll and peek work on index 0. A load or store
 * failure of the CacheLoader surfaces as an IllegalStateException.
 */
package unnamed;

import java.util.AbstractQueue;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A queue bound to the list its CacheLoader keeps: the list is read on first use and stored after
 * every change, so the queue outlives the process.
 */
public final class BoundedQueue extends AbstractQueue {
    private final CacheLoader loader;
    private List list;

    public BoundedQueue(final CacheLoader loader) {
        this.loader = loader;
    }

    private List list() {
        try {
            // After a failed load the field stays null, so the next call tries the load again.
            if (list == null) {
                list = loader.load();
            }
            return list;
        } catch (final AdException e) {
            throw new IllegalStateException(e);
        }
    }

    private void store() {
        try {
            loader.store(list);
        } catch (final AdException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final boolean offer(final Object o) {
        list().add(o);
        // If the store throws, the item stays in the in-memory list, but offer throws instead of
        // returning.
        store();
        return true;
    }

    @Override
    public final Object poll() {
        if (list().isEmpty()) {
            return null;
        }
        final Object head = list.remove(0);
        store();
        return head;
    }

    @Override
    public final Object peek() {
        return list().isEmpty() ? null : list.get(0);
    }

    @Override
    public final int size() {
        return list().size();
    }

    @Override
    public final Iterator iterator() {
        // The list is read-only, so removing through the iterator cannot bypass store.
        return Collections.unmodifiableList(list()).iterator();
    }
}
