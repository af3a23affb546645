/*
 * Service contract for showing a banner or a video view with a callback, and for clearing.
 */
package unnamed;

import com.smaato.soma.ReceivedBannerInterface;

public interface AdService extends HostService {
    void showVideo(ContextAwareWebView view, Callback callback);

    void clear();

    void show(ReceivedBannerInterface banner, Callback callback);
}
