package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.TimeZone;
import java.util.concurrent.Executor;

/**
 * Sends each impression as one log-event request of type 21; RequestedSender and TimeoutSender
 * send their events through send(..) too. Like RetrievedSender's (type 20), a batch carries the
 * ad's partner, its ad type and the ad's type priority list.
 */
public class ImpressionSender extends EventSender {
    private static final Logger logger = new Logger();
    private final Settings2 settings;
    private final String endpoint;
    private final ApiClient apiClient;

    public ImpressionSender(Executor executor, Queue queue, String endpoint, ApiClient apiClient, Settings2 settings) {
        super(executor, queue, 750);
        this.settings = settings;
        this.endpoint = endpoint;
        this.apiClient = apiClient;
    }

    @Override
    protected final void init() {
    }

    @Override
    protected void process(Object event) throws RunnerException {
        ImpressionJob job = (ImpressionJob) event;
        send(job.getAd(), job.getTimestamp(), job.getPriority(), job.getAdTypeId(), 21,
                new LabelValue("SessionCount", String.valueOf(job.getSessionCount())));
    }

    @Override
    protected void onStart() {
    }

    final void send(Ad2 ad, long timestamp, int priority, int adTypeId, int eventType, LabelValue... more) throws RunnerException {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        List labels = new ArrayList();
        labels.add(new LabelValue("PartnerAdSourceId", String.valueOf(ad.getPartnerId())));
        labels.add(new LabelValue("AdTypeId", String.valueOf(adTypeId)));
        labels.add(new LabelValue("AdTypePriorityList", PostitialUtils.join(ad.getAdTypeIds(), ",")));
        labels.addAll(Arrays.asList(more));
        List batches = new ArrayList();
        batches.add(new EventBatch(labels, priority, utc.format(new Date(timestamp)), eventType));
        try {
            apiClient.send(new LogEventRequest(settings.getAppId(), batches, endpoint, DeviceInfo.getDeviceId(), DeviceInfo.getOsVersion(), settings.getSessionId()));
        } catch (BridgeStateException e) {
            // refused: dropped
        } catch (BridgeException e) {
            throw new RunnerException("<LogEventRunner><1>, " + e.getMessage());
        }
    }
}
