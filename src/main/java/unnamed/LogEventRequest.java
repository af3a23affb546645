package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class LogEventRequest extends RequestBase {

	private final List events;
	public final String appId;
	
	/**
	 * events must be non-null and hold no null elements, or an NPE is thrown. appId is not
	 * checked.
	 */
	public LogEventRequest(final String appId, final List events,
		final String url, final int deviceId, final String osVersion,
		final int sessionId) {

		super(url, deviceId, osVersion, sessionId);
		if (events == null)
			throw new NullPointerException("<LogEventRequest><1>, Events cannot be null");
		if (events.contains(null))
			throw new NullPointerException("<LogEventRequest><2>, Events cannot contain null");

		this.appId = appId;
		
		// The list is copied in, so later changes to the caller's list do not reach this request.
		this.events = new ArrayList();
		this.events.addAll(events);
		
	}

	/**
	 * Each call returns a new copy, so callers cannot change the stored events.
	 */
	public final List getEvents() {
		return new ArrayList(this.events);
	}

}
