/*
 * Builds the configuration sender. It makes a job cache and a list cache on disk, then a queue
 * chain loaded from the list cache, then a ConnectivityQueue over that chain, which becomes the
 * request manager that getRequestManager returns.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Executor;

public class ConfigLoader {   

	final static Logger logger = new Logger();
	
	final ConfigSender requestManager;

	public ConfigLoader(final Context context, final Executor executor, final String url, final ApiClient apiClient, final TimingSettings timingSettings, final PostitialSettings settings, final Callback cb) {
		/**
		 * for storing what job we're currently waiting on
		 */
		File jobCacheFile = CacheFileFactory.create("postitial-configuration/positial-config-job-cache", context, 32768);
		final Cache persistence = CacheFactory.create(jobCacheFile, new InverseConverter(new InputStreamConverter()), new LongStringConverter(), new SerializingConverter());
		
		/**
		 * for storing what messages we have waiting on the internet
		 */
		File listCacheFile = CacheFileFactory.create("postitial-configuration/positial-config-list-cache", context, 32768);
		Cache listCache = CacheFactory.create(listCacheFile, new InverseConverter(new InputStreamConverter()), new SerializingConverter());
		
		// QueueFactory's load returns a new empty LinkedList; it is passed to the CacheLoader as
		// its value provider.
		CacheLoader list = new CacheLoader(listCache, new QueueFactory(this));
		
		final BoundedQueue boundedQueue = new BoundedQueue(list);
		
		final JobQueue jobQueue = new JobQueue(boundedQueue, persistence);
		
		// The same executor is passed both as the sender's executor and as the retry executor, so
		// the delayed retry scheduled in onStart runs on it too.
		this.requestManager = new ConnectivityQueue(this, executor, jobQueue, url, apiClient, timingSettings, settings, cb, context, executor);
	}
	
	public final ConfigSender getRequestManager() {
		return requestManager;	
	}
	
}
