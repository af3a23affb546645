/*
 * Stand-in routes for the velrivio session tracker (/TrackData/Receiver) and push server
 * (/PushAlert/REG, /PushAlert/CHK). The tracker takes a session report that names its app and
 * device; the push server keeps the subscribed registration ids, and CHK finds an id only after
 * its REG Subscribe. StandInServer records every request.
 */
package standin;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class VelrivioTrackPush {

	private VelrivioTrackPush() {
	}

	/** Adds the routes to the server and returns its url, which the hosts are set to. */
	public static String install(StandInServer server) {
		final Set<String> subscribed = ConcurrentHashMap.newKeySet();
		server.route("/TrackData/Receiver", request -> {
			Map<String, String> params = request.params();
			boolean named = params.containsKey("AppName") && params.containsKey("DeviceId");
			return StandInServer.Response.text(named ? 200 : 400, "text/plain", named ? "OK" : "AppName and DeviceId are required");
		});
		server.route("/PushAlert/REG", request -> {
			Map<String, String> params = request.params();
			String regId = params.get("RegistrationId");
			if (regId == null || regId.isEmpty() || params.get("DeviceId") == null)
				return StandInServer.Response.text(400, "text/plain", "RegistrationId and DeviceId are required");
			if ("UnSubscribe".equals(params.get("Action")))
				subscribed.remove(regId);
			else
				subscribed.add(regId);
			return StandInServer.Response.text(200, "text/plain", params.get("Action") + " " + regId);
		});
		server.route("/PushAlert/CHK", request -> {
			String regId = request.params().get("RegistrationId");
			boolean known = regId != null && subscribed.contains(regId);
			return StandInServer.Response.text(known ? 200 : 404, "text/plain", known ? "registered " + regId : "unknown id");
		});
		return server.url();
	}
}
