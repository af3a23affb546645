package unnamed;

import com.smaato.soma.ReceivedBannerInterface;

import java.util.concurrent.Executors;

/**
 * Banner counterpart of RichMediaLoader: one serial executor runs loading, pending delivery and
 * clearing in order.
 */
public class BannerLoader extends HostServiceClient {
    static {
        new Logger();
    }

    private final SerialExecutor executor;
    private volatile long lastLoadTime;
    volatile ReceivedBannerInterface pendingBanner;
    volatile BannerType pendingType;
    volatile Callback pendingCallback;

    public BannerLoader() {
        this(new SerialExecutor(Executors.newSingleThreadExecutor()));
    }

    private BannerLoader(SerialExecutor ex) {
        super(AdService.class, ex);
        executor = ex;
    }

    /**
     * Drops the pending banner and callback and clears the service.
     */
    @Override
    protected final void onDisconnected() {
        // pendingType is left as is; a banner stored while disconnected is discarded and never
        // shown.
        pendingBanner = null;
        pendingCallback = null;
        executor.execute(new ClearBannerRunnable(this));
    }

    /**
     * Passes the banner to the service, or keeps it pending until the service is connected.
     * Calls within three seconds of the last accepted one are ignored.
     *
     * @param banner   The banner to be loaded.
     * @param callback notified by the service
     */
    public final void loadBanner(ReceivedBannerInterface banner, Callback callback) {
        // Calls 3000 ms or less after the last accepted one are dropped; at 0 and 2000 ms only the
        // first banner loads.
        if (System.currentTimeMillis() - this.lastLoadTime > 3000L) {
            lastLoadTime = System.currentTimeMillis();
            executor.execute(new LoadBannerRunnable(this, banner, callback));
        }

    }

    @Override
    protected final void onConnected(HostService service) {
        executor.execute(new PendingBannerRunnable(this, (AdService) service));
    }

}
