package unnamed;

/**
 * A service of the host activity that AdLoader2s connect to.
 */
public interface AdResult2 {
}
