package unnamed;

/**
 * Base of the suppliers that subclass rather than implement ValueProvider.
 */
public abstract class ValueProviderBase<T> implements ValueProvider<T> {
}
