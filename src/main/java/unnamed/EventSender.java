package unnamed;

import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * Sends the items of a queue one by one on the executor, in their order. An item leaves the queue
 * only once process() has sent it; when process() fails the run stops and the item waits for the
 * next enqueue or flush. The first run calls init() and onStart().
 */
public abstract class EventSender {
    private static final Logger logger = new Logger();
    private final Executor executor;
    private final Queue queue;
    private final int pauseMillis;
    /**
     * Set only by the first run; only one run is under way at a time, because flush() starts one
     * only while running is false.
     */
    private boolean started;
    /**
     * True from flush() until a run ends, either in next() on an empty queue or after a failure.
     */
    private boolean running;

    /** pauseMillis: the wait between two sends of one run. */
    protected EventSender(final Executor executor, final Queue queue, final int pauseMillis) {
        this.executor = executor;
        this.queue = queue;
        this.pauseMillis = pauseMillis;
    }

    protected abstract void init();

    protected abstract void process(Object item) throws RunnerException;

    /** Called once, before the first item is sent. */
    protected void onStart() {
    }

    /** Queues the item and sends what is queued. */
    public void enqueue(final Object item) {
        synchronized (this) {
            queue.add(item);
        }
        flush();
    }

    /** Sends what is queued, unless a run is already under way. */
    public void flush() {
        synchronized (this) {
            if (running) {
                return;
            }
            // Set inside the lock, so two flushes that come together cannot both start a run.
            running = true;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send();
            }
        });
    }

    /** True while items wait to be sent. */
    public synchronized boolean isEnabled() {
        return !queue.isEmpty();
    }

    private void send() {
        try {
            if (!started) {
                started = true;
                init();
                onStart();
            }
            // Peeked, not polled: an item whose process() throws stays at the head and is the
            // first one tried next time.
            for (Object item; (item = next()) != null;) {
                process(item);
                synchronized (this) {
                    // Removed only after process() returned normally. Only a run removes items,
                    // and only one run is under way, so the head is still this item.
                    queue.remove();
                }
                // The pause also comes after the last item, before next() finds the queue empty.
                Thread.sleep(pauseMillis);
            }
            return;
        } catch (final RunnerException e) {
            // kept for the next try
        } catch (final InterruptedException e) {
            // the rest waits for the next run
        } catch (final RuntimeException e) {
            // a queue that cannot be read or written: the rest waits for the next run
        }
        // Cleared after a failure so that the next enqueue or flush can start a new run.
        synchronized (this) {
            running = false;
        }
    }

    /** The first waiting item; when none is left the run ends here, in the same lock as enqueue. */
    private synchronized Object next() {
        final Object item = queue.peek();
        // An item added just after this check finds running false, so its own flush() starts a new
        // run.
        running = item != null;
        return item;
    }
}
