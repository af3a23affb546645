package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The after-exit interstitial. requestAd loads an ad of its format through the provider into a
 * container of its own and logs the request, then the answer or its timeout; once the ad is
 * ready, RequestTask starts the host activity, whose ad service shows the container when it
 * connects (AdManager, InterstitialAd.show): the ad's beacons load and the impression is logged.
 * hide() and close() end the host.
 */
public final class AdControllerImpl implements AdController {
    /** getStatus(): no ad, an ad is loading, an ad waits for the host, the host shows it. */
    public static final int IDLE = 0;
    public static final int LOADING = 1;
    public static final int READY = 2;
    public static final int SHOWING = 3;
    /** How long an ad may take to arrive. */
    public static final long TIMEOUT_MILLIS = 15000;

    final AdProvider provider;
    private final Context context;
    private final Handler handler;
    private final AdFormat format;
    private final String adSpace;
    private final Ad2 source;
    private final AdSessionImpl session;
    private final EventSender requested;
    private final EventSender retrieved;
    private final EventSender timeouts;
    private final EventSender impressions;
    /**
     * volatile, so isReady and isShowing read it without the lock.
     */
    private volatile int status = IDLE;
    private volatile long requestTime;
    private volatile ViewGroup container;
    private volatile AdResult result;
    volatile Activity host;

    public AdControllerImpl(final Context context, final AdProvider provider, final AdFormat format, final String adSpace, final Ad2 source,
            final EventSender requested, final EventSender retrieved, final EventSender timeouts, final EventSender impressions) {
        this.context = context;
        this.provider = provider;
        this.handler = provider.getHandler();
        this.format = format;
        this.adSpace = adSpace;
        this.source = source;
        this.session = new AdSessionImpl(Integer.MAX_VALUE, 1);
        this.requested = requested;
        this.retrieved = retrieved;
        this.timeouts = timeouts;
        this.impressions = impressions;
    }

    @Override
    public boolean isReady() {
        return status == READY;
    }

    @Override
    public boolean isShowing() {
        return status == SHOWING;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Calls back with the ready ad, or loads one unless cacheOnly or one is loading or showing;
     * returns the status.
     */
    @Override
    public synchronized int requestAd(final boolean cacheOnly, final Callback callback) {
        if (status == READY) {
            // A ready ad is handed out each time it is asked for, until it is shown.
            callback.call(result);
        } else if (status == IDLE && !cacheOnly) {
            status = LOADING;
            // Each request is tagged with its start time; loaded drops any answer or timeout that
            // doesn't carry the latest time, so a late answer can't settle a newer request.
            final long time = System.currentTimeMillis();
            requestTime = time;
            requested.enqueue(new RequestedJob(source, time, getPriority(), format.ordinal()));
            container = new FrameLayout(context);
            provider.loadAd(format, adSpace, container, new Callback() {
                @Override
                public Object call(final Object answer) {
                    loaded(time, (AdResult) answer, callback);
                    return null;
                }
            });
            // The timeout is never cancelled; if the answer came first, status is no longer
            // LOADING and it does nothing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loaded(time, null, callback);
                }
            }, TIMEOUT_MILLIS);
        }
        // LOADING for a new request; IDLE when cacheOnly and no ad is ready; otherwise unchanged.
        return status;
    }

    /** The answer to the request of that time, or null when its time is up. */
    private synchronized void loaded(final long time, final AdResult answer, final Callback callback) {
        // Whichever comes first, the answer or the timeout, settles the request; the other is
        // ignored.
        if (status != LOADING || time != requestTime) {
            return;
        }
        final long now = System.currentTimeMillis();
        if (answer == null) {
            timeouts.enqueue(new TimeoutJob(source, now, getPriority(), format.ordinal()));
        } else if (answer.success) {
            retrieved.enqueue(new RetrievedEvent(source, now, getPriority(), format.ordinal()));
        }
        final boolean ready = answer != null && answer.success;
        // A failed answer goes back to IDLE without a log event, so the next requestAd loads
        // again.
        status = ready ? READY : IDLE;
        result = answer;
        // The callback never gets null: a timeout or a failure gets a new AdResult made here.
        callback.call(ready ? answer : new AdResult(false, false, null));
    }

    /** On the main thread: the ready ad goes into the host's content, its beacons load, the impression is logged. */
    synchronized void show(final ViewGroup content) {
        // Ignored unless an ad waits, so a second connect of the host can't show it twice or log a
        // second impression.
        if (status != READY) {
            return;
        }
        status = SHOWING;
        // A view can have only one parent, and addView throws otherwise, so the container leaves
        // its old parent first.
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        content.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        session.markShown(session.getLimit());
        impressions.enqueue(new ImpressionJob(source, session.shows, System.currentTimeMillis(), getPriority(), format.ordinal()));
        if (result.onShown != null) {
            result.onShown.call(null);
        }
    }

    /** The host has ended: the ad is gone. */
    synchronized void closed(final Activity host) {
        // Only the current host clears the ad; an older host that ends after a newer one took over
        // changes nothing.
        if (this.host == host) {
            this.host = null;
            status = IDLE;
            container = null;
            result = null;
        }
    }

    @Override
    public void hide() {
        // Read once, so finish reaches the host current at the call even if closed() clears the
        // field first.
        final Activity shown = host;
        if (shown != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    shown.finish();
                }
            });
        }
    }

    public void close() {
        hide();
    }

    @Override
    public AdSession getFormat() {
        return session;
    }

    @Override
    public int getPriority() {
        // The session's position, logged with every event as its priority.
        return session.getPosition();
    }
}
