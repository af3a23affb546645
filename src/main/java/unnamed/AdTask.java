package unnamed;

/**
 * Makes the host activity's ad service, of the given type.
 */
public final class AdTask {
    private final ViewProvider views;
    private final AdWebViewFactory factory;
    private final Class serviceType;

    public AdTask(final ViewProvider views, final AdWebViewFactory factory, final Class serviceType) {
        this.views = views;
        this.factory = factory;
        this.serviceType = serviceType;
    }

    public final Object create() {
        // Throws ClassCastException unless serviceType is AdContainer or a supertype of it.
        return serviceType.cast(new AdContainer(views, factory));
    }
}
