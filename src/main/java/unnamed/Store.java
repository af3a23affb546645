package unnamed;

/**
 * Read side of a cache.
 */
public interface Store {
    Object get(Object k);
    /**
     * Keys are plain Objects, so a lookup matches by the key's equals.
     */
    boolean contains(Object k);
}
