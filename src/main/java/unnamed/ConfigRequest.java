package unnamed;

/**
 * Adds no behaviour of its own. All four arguments are passed to RequestBase unchanged.
 */
public final class ConfigRequest extends RequestBase {
    public ConfigRequest(String url, int contentSize, String requestData, int captureSize) {
        super(url, contentSize, requestData, captureSize);
    }

}
