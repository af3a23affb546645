/*
 * Extends Store with mutation: storing one entry, removing one key, and emptying the cache.
 */
package unnamed;

public interface Cache extends Store {

    void put(Object k, Object v) throws AdException;
    void remove(Object k) throws AdException;

    void clear() throws AdException;

}
