package unnamed;

/**
 * Base of the suppliers that subclass rather than implement DrawableProvider.
 */
public abstract class DrawableProviderBase<T> implements DrawableProvider<T> {
}
