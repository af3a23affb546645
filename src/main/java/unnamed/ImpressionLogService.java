/*
 * Wires persistence and sending for impression log events. Two file caches are created under
 * postitial-configuration, each with size argument 32768: a job cache that also takes a
 * LongStringConverter, and a list cache. The list cache, with ImpressionQueueFactory as its
 * loader, backs a BoundedQueue. JobQueue joins that queue with the job cache, and the result feeds
 * the ImpressionRunner that getRunner returns.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Executor;

public class ImpressionLogService {
    static final Logger logger = new Logger();
    final ImpressionSender runner;

    public ImpressionLogService(Context context, Executor executor, String endpoint, ApiClient apiClient, PostitialSettings settings) {
        File jobCacheFile = CacheFileFactory.create("postitial-configuration/positial-log-impression-job-cache", context, 32768);
        SerializingConverter jobConverter = new SerializingConverter();
        Cache jobCache = CacheFactory.create(jobCacheFile, new InverseConverter(new InputStreamConverter()), new LongStringConverter(), jobConverter);
        File listCacheFile = CacheFileFactory.create("postitial-configuration/positial-log-impression-list-cache", context, 32768);
        SerializingConverter listConverter = new SerializingConverter();
        Cache listCache = CacheFactory.create(listCacheFile, new InverseConverter(new InputStreamConverter()), listConverter);
        ValueProviderBase impressionQueueFactory = new ImpressionQueueFactory(this);
        BoundedQueue boundedQueue = new BoundedQueue(new CacheLoader(listCache, impressionQueueFactory));
        JobQueue queue = new JobQueue(boundedQueue, jobCache);
        // The same executor is passed twice, so it runs the sending and also the delayed flush
        // task.
        this.runner = new ImpressionRunner(this, executor, queue, endpoint, apiClient, settings, context, executor);
    }

    public final EventSender getRunner() {
        return this.runner;
    }
}
