package unnamed;

/**
 * An ad source's module, built by ModuleLoader; AdManager shows, checks and closes its ad through
 * its controller.
 */
public interface AdModule {
    /**
     * The one object through which this module's ad is shown, checked and closed.
     */
    AdControllerImpl getAdController();
}
