package com.IQzone.postitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import unnamed.ActivityMonitorImpl;
import unnamed.ApiClient;
import unnamed.Callback;
import unnamed.ConfigLoader;
import unnamed.CrashReportTask;
import unnamed.ErrorReporter;
import unnamed.EventSender;
import unnamed.ImpressionLogService;
import unnamed.LauncherRegistry;
import unnamed.PostitialUtils;
import unnamed.PostitialValueSupplier;
import unnamed.RequestedLogService;
import unnamed.RetrievedLogService;
import unnamed.SafeActivityMonitor;
import unnamed.SerializableStub;
import unnamed.Settings;
import unnamed.Settings2;
import unnamed.TimingSettings;
import unnamed.TimeoutLogService;

/**
 * The interstitial SDK, one per process, built by the first initialize() of an activity on the
 * main thread. It refreshes its configuration from the IQzone API when a page resumes and the
 * configuration's interval has passed, keeps the four event logs and sends crash reports; its
 * monitor asks the AFTER_EXIT_BACK launcher of launchers to run when the user leaves the app.
 */
public final class Postitial {
    /** The IQzone API: a placeholder host; the tests and the start point it at the stand-in server. */
    public static String apiUrl = "https://api.postitial.invalid/postitial";
    private static final String TAG = "Postitial";
    static Postitial instance;

    final Executor executor = Executors.newCachedThreadPool();
    final Settings settings = new Settings(apiUrl + "/error");
    final Settings2 settings2;
    final TimingSettings timing = new TimingSettings();
    final Configuration configuration = new Configuration();
    final ConfigLoader config;
    final EventSender impressions;
    final EventSender requested;
    final EventSender retrieved;
    final EventSender timeouts;
    final LauncherRegistry launchers = new LauncherRegistry();
    private final ActivityMonitor monitor;
    private volatile long configRequested;

    private Postitial(final Context context) {
        settings2 = new Settings2(context, executor);
        final ApiClient api = new ApiClient(settings, new Callback() {
            @Override
            public Object call(final Object ignored) {
                refreshConfiguration();
                return null;
            }
        });
        config = new ConfigLoader(context, executor, apiUrl + "/config", api, timing, settings2, configuration);
        impressions = new ImpressionLogService(context, executor, apiUrl + "/log", api, settings2).getRunner();
        requested = new RequestedLogService(context, executor, apiUrl + "/log", api, settings2).getRunner();
        retrieved = new RetrievedLogService(context, executor, apiUrl + "/log", api, settings2).getRunner();
        timeouts = new TimeoutLogService(context, executor, apiUrl + "/log", api, settings2).getRunner();
        final Callback onResumed = new Callback() {
            @Override
            public Object call(final Object ignored) {
                if (System.currentTimeMillis() - configRequested > timing.timeoutMillis) {
                    refreshConfiguration();
                }
                return null;
            }
        };
        final Callback onPaused = new Callback() {
            @Override
            public Object call(final Object ignored) {
                return null;
            }
        };
        monitor = new SafeActivityMonitor(
                new ActivityMonitorImpl(context, launchers, onResumed, onPaused, new PostitialValueSupplier(this)),
                new ErrorReporter(this, context, TAG, "activity monitor failed"));
        refreshConfiguration();
        // sends what earlier sessions left in the logs
        impressions.flush();
        requested.flush();
        retrieved.flush();
        timeouts.flush();
    }

    public static synchronized Postitial initialize(final Activity activity) {
        if (instance == null) {
            instance = new Postitial(activity.getApplicationContext());
        }
        return instance;
    }

    public ActivityMonitor getMonitor() {
        return monitor;
    }

    private void refreshConfiguration() {
        configRequested = System.currentTimeMillis();
        config.getRequestManager().enqueue(new SerializableStub());
    }

    public static Configuration getConfiguration(final Postitial postitial) {
        return postitial.configuration;
    }

    /** Logs the error and sends a crash report of it. */
    public static void reportError(final Throwable error, final Context context, final String tag, final String message) {
        Log.e(tag, message, error);
        final Postitial postitial;
        synchronized (Postitial.class) {
            postitial = instance;
        }
        if (postitial != null && error != null) {
            postitial.executor.execute(new CrashReportTask(error, postitial.settings, postitial.settings2.getAppId()));
        }
    }

    public static void onReportFailure() {
        Log.w(TAG, "a crash report could not be sent");
    }

    /**
     * The last configuration answer's blocklist: the activities whose pause starts no launcher.
     */
    public static final class Configuration implements Callback {
        private volatile String value = "";
        private volatile boolean loaded;

        /** Takes the Set of activity names of a configuration answer. */
        @Override
        public Object call(final Object entries) {
            value = PostitialUtils.join((Set) entries, ";");
            loaded = true;
            return null;
        }

        /** The blocklist's activity names, separated by ';'. */
        public Object getValue() {
            return value;
        }

        /** Boolean: whether a configuration answer has arrived. */
        public Object getFlag() {
            return loaded;
        }
    }
}
