/*
 * Wires persistence and sending for requested-ad log events. A job cache, which also takes a
 * LongStringConverter, and a list cache are created as files under postitial-configuration, each
 * with size argument 32768. The list cache, loaded through RequestedQueueFactory, backs a
 * BoundedQueue. JobQueue combines that queue with the job cache, and the result feeds the
 * RequestedRunner that getRunner returns.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Executor;

public class RequestedLogService {
    static final Logger logger = new Logger();
    final RequestedSender runner;

    public RequestedLogService(Context context, Executor executor, String endpoint, ApiClient apiClient, PostitialSettings settings) {
        File jobCacheFile = CacheFileFactory.create("postitial-configuration/positial-log-requested-job-cache", context, 32768);
        SerializingConverter jobConverter = new SerializingConverter();
        Cache jobCache = CacheFactory.create(jobCacheFile, new InverseConverter(new InputStreamConverter()), new LongStringConverter(), jobConverter);
        File listCacheFile = CacheFileFactory.create("postitial-configuration/positial-log-requested-list-cache", context, 32768);
        SerializingConverter listConverter = new SerializingConverter();
        Cache listCache = CacheFactory.create(listCacheFile, new InverseConverter(new InputStreamConverter()), listConverter);
        ValueProviderBase requestedQueueFactory = new RequestedQueueFactory(this);
        BoundedQueue boundedQueue = new BoundedQueue(new CacheLoader(listCache, requestedQueueFactory));
        JobQueue queue = new JobQueue(boundedQueue, jobCache);
        // One executor serves two roles here: it sends the events and it also runs the delayed
        // flush task.
        this.runner = new RequestedRunner(this, executor, queue, endpoint, apiClient, settings, context, executor);
    }

    public final EventSender getRunner() {
        return this.runner;
    }
}
