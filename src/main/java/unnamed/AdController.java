/*
 * Contract for an ad source that reports readiness, requests and hides ads, and exposes its
 * session and priority.
 */
package unnamed;

public interface AdController {
    public boolean isReady();
    public boolean isShowing();
    public int requestAd(final boolean cacheOnly, final Callback callback);
    public void hide();
    public AdSession getFormat();
    public int getPriority();
}
