/*
 * Fetches remote configuration and applies it. Each processed event sends one config request built
 * from the API key, device id, OS version and session id. The response updates the shared
 * TimingSettings fields first, then goes to the store callback as a set, then updates
 * PostitialSettings field by field. enqueue either queues an item or, when the sender is enabled,
 * flushes instead.
 */
package unnamed;

import java.util.HashSet;
import java.util.Queue;
import java.util.concurrent.Executor;

public class ConfigSender extends EventSender {
    private static final Logger logger = new Logger();
    private final Callback configStore;
    private final PostitialSettings settings;
    private final String apiKey;
    private final ApiClient client;
    private final TimingSettings timing;

    public ConfigSender(Executor executor, Queue queue, String apiKey, ApiClient apiClient, TimingSettings timing, PostitialSettings settings, Callback configStore) {
        super(executor, queue, 750);
        this.configStore = configStore;
        this.settings = settings;
        this.apiKey = apiKey;
        this.client = apiClient;
        this.timing = timing;
    }

    @Override
    protected final void init() {
    }

    @Override
    protected final void process(Object event) throws RunnerException {
        ConfigRequest configRequest = new ConfigRequest(this.apiKey, DeviceInfo.getDeviceId(), DeviceInfo.getOsVersion(), this.settings.getSessionId());
        // A BridgeStateException is swallowed and leaves timing and settings unchanged, while a
        // BridgeException becomes a RunnerException for the base class.
        try {
            ConfigResponse response = this.client.send(configRequest);
            this.timing.enabled = response.flag;
            this.timing.retryCount = response.width;
            // Converts minutes to milliseconds. For example, an interval of 5 gives 5 * 60 * 1000 =
            // 300000.
            this.timing.timeoutMillis = (response.interval * 60) * 1000;
            // Copying the entries into a HashSet drops duplicates before the callback receives
            // them.
            HashSet hashSet = new HashSet(response.entries);
            this.configStore.call(hashSet);
            // Ads are switched on for every successful response, apart from the flag value that
            // comes back.
            this.settings.setAdsEnabled(true);
            this.settings.setConfigVersion(response.configVersion);
            // parseInt throws NumberFormatException on a non-numeric adsDay, and neither catch
            // handles it, so the setters below would then be skipped.
            this.settings.setAdsDay(Integer.parseInt(response.adsDay));
            this.settings.setFlag(response.flag);
            this.settings.setWidth(response.width);
            this.settings.setInterval(response.interval);
            this.settings.setLogEventDisabled(response.logEventDisabled);
            this.settings.setLabel(response.label);
            this.settings.setTag(response.tag);
        } catch (BridgeStateException e) {
        } catch (BridgeException e) {
            throw new RunnerException("<UpdateConfigRunner><3>, JobRunningException:");
        }
    }

    @Override
    protected void onStart() {
    }

    @Override
    public final void enqueue(Object obj) {
        // The cast throws ClassCastException for any other type, and when isEnabled is true the
        // item is not queued at all.
        SerializableStub serializableStub = (SerializableStub) obj;
        if (isEnabled()) {
            super.flush();
        } else {
            super.enqueue(serializableStub);
        }
    }
}
