package unnamed;

/**
 * Two-way conversion: forward turns the stored form into the caller's, reverse the caller's into
 * the stored one.
 */
public interface Converter {
    /**
     * forward(reverse(v)) must give back v, or cached values change on the way.
     */
    Object forward(Object v);
    Object reverse(Object v);
}
