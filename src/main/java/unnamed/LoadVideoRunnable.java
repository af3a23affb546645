/*
 * Executor task for one accepted loadVideo call. It shows the view at once when the service is
 * connected; otherwise it parks it as the loader's pending view.
 */
package unnamed;

final class LoadVideoRunnable implements Runnable {
    private RichMediaLoader loader;
    private ContextAwareWebView view;
    private Callback callback;

    LoadVideoRunnable(RichMediaLoader loader, ContextAwareWebView view, Callback callback) {
        this.loader = loader;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (loader.connection.isConnected()) {
            AdService service = (AdService) loader.getService();
            service.showVideo(view, callback);
        } else {
            // A later call replaces an earlier pending view and callback.
            loader.pendingView = view;
            loader.pendingCallback = callback;
        }
    }
}
