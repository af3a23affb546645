package unnamed;

/**
 * Makes something for an argument: an ad provider's sources make the host activity's ad service.
 */
public abstract class ActionFactory {
    /**
     * The argument and result types are left to each subclass and not checked here.
     */
    public abstract Object apply(Object argument);
}
