/*
 * Executor task that asks the banner loader's current service to clear itself.
 */
package unnamed;

final class ClearBannerRunnable implements Runnable {
    private BannerLoader loader;

    ClearBannerRunnable(BannerLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        ((AdService) loader.getService()).clear();
    }
}
