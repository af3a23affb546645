package unnamed;

import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * Sends each requested event as one log-event request of type 19, as RetrievedSender does.
 */
public class RequestedSender extends RetrievedSender {

    public RequestedSender(Executor executor, Queue queue, String endpoint, ApiClient apiClient, PostitialSettings settings) {
        super(executor, queue, endpoint, apiClient, settings);
    }

    @Override
    protected final void process(Object event) throws RunnerException {
        RequestedJob job = (RequestedJob) event;
        // Type 19 marks a requested event in the log; apart from this type, the fields sent match
        // the other senders.
        send(job.getAd(), job.getTimestamp(), job.getPriority(), job.getAdTypeId(), 19);
    }
}
