/*
 * Hands out consecutive long values, starting at start, one per load.
 */
package unnamed;

final class LongSequence implements ValueProvider {

	private long start;
	private long current;

	LongSequence(JobQueue queue, long start) {
		this.start = start;
		this.current = this.start;
	}

	@Override
	public final Object load() {
		// Post-increment: start 5 gives 5, 6, 7, and so on.
		return current++;
	}

}
