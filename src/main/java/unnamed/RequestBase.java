package unnamed;

/**
 * What every request to the IQzone API carries: where it goes and who sends it.
 */
public class RequestBase {
    /**
     * Every field is final and set only by the constructor, so a request's target and sender
     * cannot change afterwards.
     */
    public final String url;
    public final int deviceId;
    public final String osVersion;
    public final int sessionId;

    public RequestBase(final String url, final int deviceId, final String osVersion, final int sessionId) {
        this.url = url;
        this.deviceId = deviceId;
        this.osVersion = osVersion;
        this.sessionId = sessionId;
    }
}
