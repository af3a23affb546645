package unnamed;

import java.util.LinkedList;

/**
 * Loader that returns a new empty LinkedList on each call and does not use its owner.
 */
final class TimeoutQueueFactory extends ValueProviderBase {
    TimeoutQueueFactory(TimeoutLogService owner) {
    }

    @Override
    public final Object load() {
        return new LinkedList();
    }
}
