/*
 * Value provider whose load returns a new empty LinkedList on each call.
 */
package unnamed;

import java.util.LinkedList;

final class QueueFactory implements ValueProvider {

	QueueFactory(ConfigLoader owner) {
	}

	@Override
	public Object load() {
		return new LinkedList<>();
	}
}
