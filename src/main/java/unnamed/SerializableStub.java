/*
 * Serializable class with no fields, only a fixed serialVersionUID.
 */
package unnamed;

import java.io.Serializable;

public final class SerializableStub implements Serializable {
	private static final long serialVersionUID = 4759403049936792257L;
}
