package unnamed;

import java.util.concurrent.Executor;

/**
 * Binds to the host activity's service of one type. The host connects each loader to the service
 * it publishes while it lives and disconnects them when it ends; the loader's onConnected and
 * onDisconnected run on its executor. getService() keeps the last service after a disconnect, so
 * that it can still be cleared.
 */
public abstract class HostServiceClient {
    final Connection connection = new Connection();
    private final Class serviceType;
    private final Executor executor;
    /**
     * Volatile, because connect() writes it on the host's thread and getService() may read it on
     * any thread.
     */
    private volatile HostService service;

    protected HostServiceClient(final Class serviceType, final Executor executor) {
        this.serviceType = serviceType;
        this.executor = executor;
    }

    protected abstract void onConnected(HostService service);

    protected abstract void onDisconnected();

    public final Object getService() {
        return service;
    }

    /** Connects to the service when it is of this loader's type. */
    public final void connect(final HostService service) {
        // A null service is never an instance, so connect(null) does nothing.
        if (serviceType.isInstance(service)) {
            // The service and the flag are set on the caller's thread; the callback follows later
            // on the executor.
            this.service = service;
            connection.connected = true;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    onConnected(service);
                }
            });
        }
    }

    /** Leaves the service, when it is the one this loader is connected to. */
    public final void disconnect(final HostService service) {
        // Compared by identity. A second disconnect, or a disconnect for another service, does
        // nothing.
        if (connection.connected && this.service == service) {
            connection.connected = false;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    onDisconnected();
                }
            });
        }
    }

    static final class Connection {
        volatile boolean connected;

        boolean isConnected() {
            return connected;
        }
    }
}
