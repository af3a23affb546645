package com.IQzone.postitial;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import unnamed.ActivityMonitorImpl;
import unnamed.Ad2;
import unnamed.AdControllerImpl;
import unnamed.AdFormat;
import unnamed.InterstitialLauncher;
import unnamed.AdManager;
import unnamed.AfterExitAction;
import unnamed.ApiClient;
import unnamed.Callback;
import unnamed.ConfigLoader;
import unnamed.CrashReportTask;
import unnamed.DeviceInfo;
import unnamed.ErrorReporter;
import unnamed.EventSender;
import unnamed.HostActivity;
import unnamed.ImpressionLogService;
import unnamed.LauncherRegistry;
import unnamed.ModuleLoader;
import unnamed.PostitialUtils;
import unnamed.PostitialValueSupplier;
import unnamed.RequestedLogService;
import unnamed.RetrievedLogService;
import unnamed.SafeActivityMonitor;
import unnamed.SerializableStub;
import unnamed.Settings;
import unnamed.PostitialSettings;
import unnamed.SmaatoPostitialAdProvider;
import unnamed.TimingSettings;
import unnamed.TimeoutLogService;

/**
 * The interstitial SDK, one per process, built by the first initialize() of an activity on the
 * main thread. It refreshes its configuration from the IQzone API when a page resumes and the
 * configuration's interval has passed, keeps the four event logs and sends crash reports; its
 * monitor asks the AFTER_EXIT_BACK launcher of launchers to run when the user leaves the app,
 * which loads an interstitial from Smaato and shows it in the HostActivity.
 */
public final class Postitial {
    /** The IQzone API: a placeholder host; the tests and the start point it at the stand-in server. */
    public static String apiUrl = "https://api.postitial.invalid/postitial";
    /** The interstitial's ad space at Smaato, "publisherId;adSpaceId": the app's account is a setting. */
    public static String smaatoAdSpace = "0;0";
    /** The interstitial's format. */
    public static AdFormat interstitialFormat = AdFormat.STATIC_INTERSTITIAL;
    /** The partner id of Smaato, the SDK's ad source, in the event logs. */
    static final int SMAATO = 1;
    private static final String TAG = "Postitial";
    /**
     * Written only in the synchronized initialize and read in reportError under the same class
     * lock, so every reader goes through that lock.
     */
    static Postitial instance;

    final Executor executor = Executors.newCachedThreadPool();
    /**
     * Field initializers read apiUrl when the instance is built. Set it before the first
     * initialize; later changes reach none of the URLs.
     */
    final Settings settings = new Settings(apiUrl + "/error");
    final PostitialSettings postitialSettings;
    final TimingSettings timing = new TimingSettings();
    final Configuration configuration = new Configuration();
    final ConfigLoader config;
    final EventSender impressions;
    final EventSender requested;
    final EventSender retrieved;
    final EventSender timeouts;
    final LauncherRegistry launchers = new LauncherRegistry();
    final SmaatoPostitialAdProvider provider;
    final AdControllerImpl interstitial;
    final AdManager adManager = new AdManager();
    private final ActivityMonitor monitor;
    /**
     * Time of the last configuration request. The resume callback compares it with
     * timing.timeoutMillis to decide whether to ask again.
     */
    private volatile long configRequested;

    private Postitial(final Context context) {
        postitialSettings = new PostitialSettings(context, executor);
        // Every ApiClient callback issues a new configuration request.
        final ApiClient api = new ApiClient(settings, new Callback() {
            @Override
            public Object call(final Object ignored) {
                refreshConfiguration();
                return null;
            }
        });
        config = new ConfigLoader(context, executor, apiUrl + "/config", api, timing, postitialSettings, configuration);
        impressions = new ImpressionLogService(context, executor, apiUrl + "/log", api, postitialSettings).getRunner();
        requested = new RequestedLogService(context, executor, apiUrl + "/log", api, postitialSettings).getRunner();
        retrieved = new RetrievedLogService(context, executor, apiUrl + "/log", api, postitialSettings).getRunner();
        timeouts = new TimeoutLogService(context, executor, apiUrl + "/log", api, postitialSettings).getRunner();
        final Callback onResumed = new Callback() {
            @Override
            public Object call(final Object ignored) {
                // For example, with a timeoutMillis of 60000 and a request at t, a resume at
                // t+30000 asks nothing and one at t+61000 asks again.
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
        final Callback closeInterstitial = new Callback() {
            @Override
            public Object call(final Object ignored) {
                adManager.closeAd();
                return null;
            }
        };
        final Callback landingPageShown = new Callback() {
            @Override
            public Object call(final Object ignored) {
                // the landing page has taken the interstitial's place in the host: nothing more to do
                return null;
            }
        };
        provider = new SmaatoPostitialAdProvider(context, closeInterstitial, landingPageShown, new Handler(Looper.getMainLooper()));
        // The entry holds the partner id and the format's ordinal, so reordering AdFormat changes
        // the value that identifies this source.
        final Ad2 smaato = new Ad2(SMAATO, Arrays.asList(interstitialFormat.ordinal()));
        interstitial = new AdControllerImpl(context, provider, interstitialFormat, smaatoAdSpace, smaato, requested, retrieved, timeouts, impressions);
        // The map's single key is the same smaato entry that load() receives below.
        final ModuleLoader modules = new ModuleLoader(context, executor, configuration, postitialSettings, Collections.singletonMap(smaato, interstitial));
        // Loads off the calling thread, so AdManager has no ad until this finishes.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    adManager.setAd(modules.load(smaato));
                } catch (final InterruptedException e) {
                    // no module: AdManager has no ad
                }
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // the images that the SDK's buttons read: placeholders shipped in the assets
                PostitialUtils.copyAssets(context, "postitial/images",
                        new File(Environment.getExternalStorageDirectory(), "postitial/images"));
            }
        });
        // Only AFTER_EXIT_BACK gets a launcher. It runs on the provider's main-looper handler.
        launchers.setLauncher(AfterExitAction.AFTER_EXIT_BACK, new InterstitialLauncher(context, interstitial, provider.getHandler(), HostActivity.class));
        DeviceInfo.logHardlink();
        // Failures inside the monitor go to the ErrorReporter under this TAG.
        monitor = new SafeActivityMonitor(
                new ActivityMonitorImpl(context, launchers, onResumed, onPaused, new PostitialValueSupplier(this)),
                new ErrorReporter(this, context, TAG, "activity monitor failed"));
        // This first request also sets configRequested, so a resume within timeoutMillis does not
        // ask again.
        refreshConfiguration();
        // sends what earlier sessions left in the logs
        impressions.flush();
        requested.flush();
        retrieved.flush();
        timeouts.flush();
    }

    /**
     * Only the first call builds the SDK, from that activity's application context, so no Activity
     * is held. Later calls return the same instance.
     */
    public static synchronized Postitial initialize(final Activity activity) {
        if (instance == null) {
            instance = new Postitial(activity.getApplicationContext());
        }
        return instance;
    }

    public ActivityMonitor getMonitor() {
        return monitor;
    }

    /** The interstitial that the HostActivity shows. */
    public AdControllerImpl getInterstitial() {
        return interstitial;
    }

    /** What connects to the HostActivity's ad service: the provider's loaders and the AdManager. */
    public Set getLoaders() {
        // A new set copied from the provider's loaders, so adding the AdManager leaves the
        // provider's own set unchanged.
        final Set loaders = new HashSet(provider.getLoaders());
        loaders.add(adManager);
        return loaders;
    }

    private void refreshConfiguration() {
        // The timestamp is set before the request is queued, so a resume in between does not queue
        // a second one.
        configRequested = System.currentTimeMillis();
        config.getRequestManager().enqueue(new SerializableStub());
    }

    public static Configuration getConfiguration(final Postitial postitial) {
        return postitial.configuration;
    }

    /** Logs the error and sends a crash report of it. */
    public static void reportError(final Throwable error, final Context context, final String tag, final String message) {
        // Always logs. A crash report is sent only when the SDK exists and the error is not null.
        Log.e(tag, message, error);
        final Postitial postitial;
        synchronized (Postitial.class) {
            postitial = instance;
        }
        if (postitial != null && error != null) {
            postitial.executor.execute(new CrashReportTask(error, postitial.settings, postitial.postitialSettings.getAppId()));
        }
    }

    public static void onReportFailure() {
        Log.w(TAG, "a crash report could not be sent");
    }

    /**
     * The last configuration answer's blocklist: the activities whose pause starts no launcher.
     */
    public static final class Configuration implements Callback {
        /**
         * Stays "" until the first answer, so getFlag is what tells "no answer yet" apart from an
         * empty blocklist.
         */
        private volatile String value = "";
        private volatile boolean loaded;

        /** Takes the Set of activity names of a configuration answer. */
        @Override
        public Object call(final Object entries) {
            // The argument must be a Set, or the cast throws ClassCastException. The value is
            // written before loaded, so a reader that sees loaded as true also sees this value.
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
