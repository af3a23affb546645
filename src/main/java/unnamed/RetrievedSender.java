package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.TimeZone;
import java.util.concurrent.Executor;

/**
 * Sends each retrieved event as a single log-event request carrying three label/value pairs.
 * ImpressionSender, RequestedSender and TimeoutSender send their events the same way.
 */
public class RetrievedSender extends EventSender {
    private static final Logger logger = new Logger();
    /**
     * These formatters are static and shared by all instances, so every instance formats with the
     * same formatter objects.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private final PostitialSettings settings;
    private final String endpoint;
    private final ApiClient apiClient;

    public RetrievedSender(Executor executor, Queue queue, String endpoint, ApiClient apiClient, PostitialSettings settings) {
        // 750 is passed to EventSender unchanged.
        super(executor, queue, 750);
        // The constructor switches the shared formatters to UTC, so timestamps are written in UTC
        // instead of the device's zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.settings = settings;
        this.endpoint = endpoint;
        this.apiClient = apiClient;
    }

    @Override
    protected final void init() {
    }

    @Override
    protected void process(Object event) throws RunnerException {
        RetrievedEvent retrievedEvent = (RetrievedEvent) event;
        send(retrievedEvent.getAd(), retrievedEvent.getTimestamp(), retrievedEvent.getPriority(), retrievedEvent.getAdTypeId(), 20);
    }

    /**
     * Sends one log-event request of the event type: the ad's three labels, then any more. The
     * other log kinds' senders send through it too.
     */
    final void send(Ad2 ad, long timestamp, int priority, int adTypeId, int eventType, LabelValue... more) throws RunnerException {
        // The timestamp is in epoch milliseconds. For example, 0 becomes "1970-01-01T00:00:00Z".
        Date date = new Date(timestamp);
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append(dateFormat.format(date));
        timeBuilder.append("T");
        timeBuilder.append(timeFormat.format(date));
        timeBuilder.append("Z");
        String time = timeBuilder.toString();
        List batches = new ArrayList();
        List labels = new ArrayList();
        LabelValue partnerLabel = new LabelValue("PartnerAdSourceId", String.valueOf(ad.getPartnerId()));
        LabelValue adTypeLabel = new LabelValue("AdTypeId", String.valueOf(adTypeId));
        // Ad type IDs are joined with commas, for example [3, 1] becomes "3,1".
        LabelValue priorityListLabel = new LabelValue("AdTypePriorityList", PostitialUtils.join(ad.getAdTypeIds(), ","));
        labels.add(partnerLabel);
        labels.add(adTypeLabel);
        labels.add(priorityListLabel);
        labels.addAll(Arrays.asList(more));
        // One batch holds the labels, the event priority, the UTC time string, and the event
        // type (20 for a retrieved event).
        batches.add(new EventBatch(labels, priority, time, eventType));
        LogEventRequest logEventRequest = new LogEventRequest(this.settings.getAppId(), batches, this.endpoint, DeviceInfo.getDeviceId(), DeviceInfo.getOsVersion(), this.settings.getSessionId());
        try {
            BaseResponse response = this.apiClient.send(logEventRequest);
        } catch (BridgeStateException e) {
        } catch (BridgeException e) {
            // Any other bridge error is rethrown as RunnerException so the caller sees the
            // failure.
            throw new RunnerException("<LogRetrievedRunner><3>, ERROR");
        }
    }

    @Override
    protected void onStart() {
    }
}
