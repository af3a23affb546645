package unnamed;

import java.util.AbstractQueue;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

/**
 * A queue of jobs kept in a cache under Long ids that count on from the highest id found; the
 * inner queue holds only the ids, in order.
 */
public final class JobQueue extends AbstractQueue {
    private final Queue ids;
    private final Cache jobs;
    /**
     * Null until the first offer; it then starts one above the highest id held in ids at that
     * time.
     */
    private LongSequence sequence;

    public JobQueue(final Queue ids, final Cache jobs) {
        this.ids = ids;
        this.jobs = jobs;
    }

    private Object job(final Object id) {
        try {
            return jobs.get(id);
        } catch (final Exception e) {
            return null;
        }
    }

    @Override
    public final boolean offer(final Object job) {
        if (sequence == null) {
            // An empty queue starts the ids at 1. For example, ids 3 and 7 give a first new id of
            // 8.
            long last = 0;
            for (final Object id : ids) {
                last = Math.max(last, (Long) id);
            }
            sequence = new LongSequence(this, last + 1);
        }
        final Object id = sequence.load();
        try {
            jobs.put(id, job);
        } catch (final AdException e) {
            throw new IllegalStateException(e);
        }
        return ids.offer(id);
    }

    /** The first job; ids whose job can no longer be read are dropped on the way. */
    @Override
    public final Object peek() {
        // The update step polls only after a miss; a job that is found returns before it runs.
        for (Object id; (id = ids.peek()) != null; ids.poll()) {
            final Object job = job(id);
            if (job != null) {
                return job;
            }
        }
        return null;
    }

    @Override
    public final Object poll() {
        final Object job = peek();
        if (job != null) {
            try {
                // peek() left the found job's id at the head, so this poll removes exactly that
                // id.
                jobs.remove(ids.poll());
            } catch (final AdException e) {
                // the id has left the queue; the job's entry stays behind
            }
        }
        return job;
    }

    @Override
    public final int size() {
        // Counts every id, including ids whose job cannot be read, so this can exceed what
        // iterator() yields.
        return ids.size();
    }

    @Override
    public final Iterator iterator() {
        // A snapshot list, so removing through the iterator leaves the queue unchanged.
        final List found = new ArrayList();
        for (final Object id : ids) {
            final Object job = job(id);
            if (job != null) {
                found.add(job);
            }
        }
        return found.iterator();
    }
}
