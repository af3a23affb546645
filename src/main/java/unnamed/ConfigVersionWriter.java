/*
 * Runnable that puts one config version string into the settings cache unchanged; any AdException
 * from the write is silently discarded.
 */
package unnamed;

final class ConfigVersionWriter implements Runnable {
    private PostitialSettings settings;
    private String configVersion;

    ConfigVersionWriter(PostitialSettings settings, String configVersion) {
        this.settings = settings;
        this.configVersion = configVersion;
    }

    @Override
    public final void run() {
        try {
            this.settings.cache.put("postitial-config-version", this.configVersion);
        } catch (AdException e) {
        }
    }
}
