/*
 * Hands out increasing integers from zero, one per load call, synchronized across threads.
 */
package unnamed;

final class Counter implements ValueProvider {

	private synchronized Integer nextId() {
		return this.value++;
	}
	
	private int value;

	@Override
	public final Object load() {
		return nextId();
	}
}
