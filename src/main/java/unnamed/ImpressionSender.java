package unnamed;

import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * Sends each impression as one log-event request of type 21, as RetrievedSender sends its events,
 * with the session count as a fourth label.
 */
public class ImpressionSender extends RetrievedSender {

    public ImpressionSender(Executor executor, Queue queue, String endpoint, ApiClient apiClient, PostitialSettings settings) {
        super(executor, queue, endpoint, apiClient, settings);
    }

    @Override
    protected final void process(Object event) throws RunnerException {
        ImpressionJob job = (ImpressionJob) event;
        send(job.getAd(), job.getTimestamp(), job.getPriority(), job.getAdTypeId(), 21,
                new LabelValue("SessionCount", String.valueOf(job.getSessionCount())));
    }
}
