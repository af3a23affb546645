package unnamed;

import java.util.concurrent.Executors;

/**
 * A single-thread executor runs loading, pending delivery and clearing one at a time, in
 * submission order.
 */
public class RichMediaLoader extends HostServiceClient {
    static final Logger logger = new Logger();
    private final SerialExecutor executor;
    /**
     * Volatile because loadVideo may be called from any thread, and the throttle must see the last
     * accepted time.
     */
    private volatile long lastLoadTime;
    /**
     * Written and read by executor tasks and service callbacks, hence volatile.
     */
    volatile ContextAwareWebView pendingView;
    volatile Callback pendingCallback;

    public RichMediaLoader() {
        // One worker thread behind the serial queue keeps load, pending delivery and clear in call
        // order.
        this(new SerialExecutor(Executors.newSingleThreadExecutor()));
    }

    private RichMediaLoader(SerialExecutor ex) {
        super(AdService.class, ex);
        executor = ex;
    }

    /**
     * Drops the pending view and callback and clears the service.
     */
    @Override
    protected final void onDisconnected() {
        // A request stored while disconnected is discarded here and never delivered.
        pendingView = null;
        pendingCallback = null;
        // Clearing goes through the same queue, so it runs after any load already submitted.
        executor.execute(new ClearVideoRunnable(this));
    }

    /**
     * Passes the view to the service, or keeps it pending until the service is connected.
     * Calls within three seconds of the last accepted one are ignored.
     *
     * @param messageView view handed to the service
     * @param callback    notified by the service
     */
    public final void loadVideo(ContextAwareWebView messageView, Callback callback) {
        // A call 3000 ms or less after the last accepted one is dropped, not queued; calls at 0
        // and 2500 ms keep only the first.
        if (System.currentTimeMillis() - this.lastLoadTime > 3000L) {
            lastLoadTime = System.currentTimeMillis();
            // The time is stamped when the call is accepted, not when the load runs; the work is
            // queued, so this returns at once.
            executor.execute(new LoadVideoRunnable(this, messageView, callback));
        }

    }

    @Override
    protected final void onConnected(HostService service) {
        // Delivery of a pending view waits in the queue behind earlier loads rather than running
        // on the connection callback's thread.
        executor.execute(new PendingVideoRunnable(this, (AdService) service));
    }
}
