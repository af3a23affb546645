/*
 * Loader that returns a new empty LinkedList on every call and ignores its owner argument.
 */
package unnamed;

import java.util.LinkedList;

final class ImpressionQueueFactory extends ValueProviderBase {
    ImpressionQueueFactory(ImpressionLogService owner) {
    }

    @Override
    public final Object load() {
        return new LinkedList();
    }
}
