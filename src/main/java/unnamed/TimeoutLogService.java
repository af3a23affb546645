/*
 * Wires persistence and sending for ad-timeout log events. A job cache, which also takes a
 * LongStringConverter, and a list cache are created as files under postitial-configuration, each
 * with size argument 32768. The list cache, loaded through TimeoutQueueFactory, backs a
 * BoundedQueue. JobQueue pairs that queue with the job cache, and the result feeds the
 * TimeoutRunner that getRunner returns.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Executor;

public class TimeoutLogService {
    static final Logger logger = new Logger();
    final TimeoutSender runner;

    public TimeoutLogService(Context context, Executor executor, String endpoint, ApiClient apiClient, PostitialSettings settings) {
        File jobCacheFile = CacheFileFactory.create("postitial-configuration/positial-log-timeout-job-cache", context, 32768);
        SerializingConverter jobConverter = new SerializingConverter();
        Cache jobCache = CacheFactory.create(jobCacheFile, new InverseConverter(new InputStreamConverter()), new LongStringConverter(), jobConverter);
        File listCacheFile = CacheFileFactory.create("postitial-configuration/positial-log-timeout-list-cache", context, 32768);
        SerializingConverter listConverter = new SerializingConverter();
        Cache listCache = CacheFactory.create(listCacheFile, new InverseConverter(new InputStreamConverter()), listConverter);
        ValueProviderBase timeoutQueueFactory = new TimeoutQueueFactory(this);
        BoundedQueue boundedQueue = new BoundedQueue(new CacheLoader(listCache, timeoutQueueFactory));
        JobQueue queue = new JobQueue(boundedQueue, jobCache);
        // One executor is used twice, once to send events and once for the delayed flush task.
        this.runner = new TimeoutRunner(this, executor, queue, endpoint, apiClient, settings, context, executor);
    }

    public final EventSender getRunner() {
        return this.runner;
    }
}
