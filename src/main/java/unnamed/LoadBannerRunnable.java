/*
 * Executor task for one accepted loadBanner call. It shows the banner at once if the loader's
 * service is connected; otherwise it stores it as the pending WEB banner.
 */
package unnamed;

import com.smaato.soma.ReceivedBannerInterface;

final class LoadBannerRunnable implements Runnable {
    private BannerLoader loader;
    private ReceivedBannerInterface banner;
    private Callback callback;

    LoadBannerRunnable(BannerLoader loader, ReceivedBannerInterface banner, Callback callback) {
        this.loader = loader;
        this.banner = banner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (loader.connection.isConnected()) {
            AdService service = (AdService) loader.getService();
            service.show(banner, callback);
        } else {
            // Overwrites any earlier pending banner and callback, so only the latest one waits for
            // the connection.
            loader.pendingType = BannerType.WEB;
            loader.pendingBanner = banner;
            loader.pendingCallback = callback;
        }
    }
}
