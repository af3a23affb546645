/*
 * Converts decimal text to Long and back.
 */
package unnamed;

public final class LongStringConverter implements Converter {

	@Override
	public final Object forward(Object v) {
		// Text that is not a number throws NumberFormatException.
		return Long.parseLong((String) v);
	}

	@Override
	public final Object reverse(Object o) {
		return ((Long) o).toString();
	}

}
