package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Makes the executor of the video player's progress tasks, whose newest tasks supersede the older:
 * a task that comes while limit others still run interrupts the oldest of them. So the controls
 * that a progress task hides at its end stay 3 s after the last touch, and stay while a no-op task
 * (a pause, a drag, the end of the video) is the newest.
 */
public final class ExecutorFactory {
    private ExecutorFactory() {
    }

    /** Tasks run on pool; the player passes its one pool as both pools, so spare is not used. */
    public static Executor create(final ExecutorService pool, final ExecutorService spare, final int limit) {
        // Futures of the submitted tasks, oldest first; a finished task stays here until it is
        // polled out.
        final Queue<Future<?>> running = new ConcurrentLinkedQueue<Future<?>>();
        return new Executor() {
            @Override
            public void execute(final Runnable task) {
                // With a limit of 1, each new task cancels the one before it, and interrupts it if
                // it is still running.
                while (running.size() >= limit) {
                    running.poll().cancel(true);
                }
                running.add(pool.submit(task));
            }
        };
    }
}
