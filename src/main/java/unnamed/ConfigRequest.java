/*
 * A RequestBase that passes the url, device id, OS version and session id through unchanged.
 */
package unnamed;

public final class ConfigRequest extends RequestBase {
    public ConfigRequest(String url, int deviceId, String osVersion, int sessionId) {
        super(url, deviceId, osVersion, sessionId);
    }

}
