/*
 * Immutable pair of a label and a value string, made Serializable so it can travel in serialized
 * form; neither field is checked for null.
 */
package unnamed;

import java.io.Serializable;

public final class LabelValue implements Serializable {
    private static final long serialVersionUID = -7005991155640609510L;
    private final String label;
    private final String value;

    public LabelValue(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getValue() {
        return this.value;
    }
}
