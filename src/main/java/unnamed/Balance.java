/*
 * Tracks a running long balance that subtract lowers by a size.
 */
package unnamed;

final class Balance {

    public Balance() {
    }
    
    long balance;

	public final void subtract(long size) {
		balance -= size;
	}

}
