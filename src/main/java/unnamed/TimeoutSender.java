package unnamed;

import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * Sends each timed-out event as one log-event request of type 22, as RetrievedSender does.
 */
public class TimeoutSender extends RetrievedSender {

    public TimeoutSender(Executor executor, Queue queue, String endpoint, ApiClient apiClient, PostitialSettings settings) {
        super(executor, queue, endpoint, apiClient, settings);
    }

    @Override
    protected final void process(Object event) throws RunnerException {
        TimeoutJob job = (TimeoutJob) event;
        // Type 22 marks a timeout in the log; the late-ad test waits for this type.
        send(job.getAd(), job.getTimestamp(), job.getPriority(), job.getAdTypeId(), 22);
    }
}
