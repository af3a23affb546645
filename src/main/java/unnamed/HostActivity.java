package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.IQzone.postitial.Postitial;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The interstitial's activity, which InterstitialLauncher starts once the user has left the app and an ad
 * is ready: a black screen with the ad in the middle and a close button at the top right
 * (CloseOverlayBuilder). While it lives, the SDK's loaders are connected to its ad service
 * (AdContainer), through which the interstitial, landing pages and expanded ads are shown.
 */
public class HostActivity extends Activity {
    final Activity activity = this;
    final Executor executor = Executors.newSingleThreadExecutor();
    AdControllerImpl controller;
    private Postitial postitial;
    private AdService service;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postitial = Postitial.initialize(this);
        controller = postitial.getInterstitial();
        // Set before the view and the service are built.
        controller.host = this;
        setContentView(new CloseOverlayBuilder(this).buildView());
        // The overlay view must carry ViewIds.CLOSE_BUTTON; otherwise findViewById gives null and
        // this line throws.
        findViewById(ViewIds.CLOSE_BUTTON).setOnClickListener(new FinishClickListener(this));
        // The first primary provider builds the service from this activity. An empty provider set
        // throws NoSuchElementException here.
        service = (AdService) ((ActionFactory) controller.provider.getPrimaryProviders().iterator().next()).apply(this);
        // Every loader must be a HostServiceClient; connect() ignores a loader whose type the
        // service does not match.
        for (final Object loader : postitial.getLoaders()) {
            ((HostServiceClient) loader).connect(service);
        }
    }

    @Override
    protected void onDestroy() {
        // Loaders are disconnected before the controller is told that this host closed.
        for (final Object loader : postitial.getLoaders()) {
            ((HostServiceClient) loader).disconnect(service);
        }
        controller.closed(this);
        super.onDestroy();
    }
}
