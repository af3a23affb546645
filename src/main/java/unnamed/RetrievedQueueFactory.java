package unnamed;

import java.util.LinkedList;

/**
 * Loader that creates a new empty LinkedList on every call; the owner argument is ignored.
 */
final class RetrievedQueueFactory extends ValueProviderBase {
    RetrievedQueueFactory(RetrievedLogService owner) {
    }

    @Override
    public final Object load() {
        return new LinkedList();
    }
}
