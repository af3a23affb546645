/*
 * Runs on connection and shows the pending banner, if any, through a BannerLoadCallback that
 * clears the pending state when the service answers.
 */
package unnamed;

final class PendingBannerRunnable implements Runnable {
    final BannerLoader loader;
    private AdService service;

    PendingBannerRunnable(BannerLoader loader, AdService service) {
        this.loader = loader;
        this.service = service;
    }

    @Override
    public final void run() {
        if (loader.pendingBanner != null) {
            Callback callback = loader.pendingCallback;
            if (loader.pendingType == BannerType.WEB) {
                service.show(loader.pendingBanner, new BannerLoadCallback(this, callback));
            }
            // Cleared even when the type isn't WEB, so a pending banner is offered only once.
            loader.pendingBanner = null;
        }
    }
}
