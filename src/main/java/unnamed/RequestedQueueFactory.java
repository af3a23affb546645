package unnamed;

import java.util.LinkedList;

/**
 * Loader that hands back a fresh empty LinkedList on each call; the owner is not used.
 */
final class RequestedQueueFactory extends ValueProviderBase {
    RequestedQueueFactory(RequestedLogService owner) {
    }

    @Override
    public final Object load() {
        return new LinkedList();
    }
}
