/*
 * Records one event for a Session on whatever thread runs it. When the database holds no session
 * id, it first applies any customer fields found in the event attributes, then tags the event,
 * then flushes those fields.
 */
package com.localytics.android;

import java.util.Map;
import java.util.TreeMap;

class EventTask implements Runnable 
{
	private final String eventName;
	private final Map map;

	final Session owner;

	EventTask(Session owner, String eventName, Map map)
	{
		this.owner = owner;
		this.eventName = eventName;
		this.map = map;
	}

	@Override
	public void run()
	{
		// With a stored session id, the attributes go straight to tagEvent.
		if (Session.getSessionIdFromDb(owner.dbHelper) != null)
		{
			owner.tagEvent(eventName, map);
		}
		else
		{
			Map customerMap = null;
			// Copies only the four customer keys, casting each value to String; if none is
			// present, customerMap stays null.
			if ((map != null) && (map.containsKey(AttributeKeys.CUSTOMER_ID) || map.containsKey(AttributeKeys.CUSTOMER_FIRST_NAME) || map.containsKey(AttributeKeys.CUSTOMER_LAST_NAME) || map.containsKey(AttributeKeys.CUSTOMER_EMAIL)))
			{
				customerMap = new TreeMap();

				if (map.containsKey(AttributeKeys.CUSTOMER_ID)) {
					customerMap.put(AttributeKeys.CUSTOMER_ID, (String)map.get(AttributeKeys.CUSTOMER_ID));
				}
				if (map.containsKey(AttributeKeys.CUSTOMER_FIRST_NAME)) {
					customerMap.put(AttributeKeys.CUSTOMER_FIRST_NAME, (String)map.get(AttributeKeys.CUSTOMER_FIRST_NAME));
				}
				if (map.containsKey(AttributeKeys.CUSTOMER_LAST_NAME)) {
					customerMap.put(AttributeKeys.CUSTOMER_LAST_NAME, (String)map.get(AttributeKeys.CUSTOMER_LAST_NAME));
				}
				if (map.containsKey(AttributeKeys.CUSTOMER_EMAIL)) {
					customerMap.put(AttributeKeys.CUSTOMER_EMAIL, (String)map.get(AttributeKeys.CUSTOMER_EMAIL));
				}
			}

			owner.processAttributes(false, customerMap);

			owner.tagEvent(eventName, map);

			owner.flushAttributes(customerMap);
		}
	}
}
