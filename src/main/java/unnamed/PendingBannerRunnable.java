package unnamed;

final class PendingBannerRunnable implements Runnable {
    final BannerLoader loader;
    private AdService task;

    PendingBannerRunnable(BannerLoader loader, AdService task) {
        this.loader = loader;
        this.task = task;
    }

    @Override
    public final void run() {
        if (loader.pendingBanner != null) {
            Callback c = loader.pendingCallback;
            // Only WEB banners are delivered; any other type is cleared without being shown.
            if (loader.pendingType == BannerType.WEB) {
                task.show(loader.pendingBanner, new BannerLoadCallback(this, c));
            }
            loader.pendingBanner = null;
        }
    }
}
