/*
 * Stand-in for the Localytics SDK's Session (an analytics service, not served): only the members
 * that EventTask calls. It keeps the open session id in a map that stands for the SDK's database
 * and sends nothing.
 */
package com.localytics.android;

import java.util.HashMap;
import java.util.Map;

class Session {
	final Map<String, String> dbHelper = new HashMap<String, String>();

	static String getSessionIdFromDb(Map<String, String> dbHelper) {
		return dbHelper.get("session_id");
	}

	void tagEvent(String event, Map attributes) {
	}

	void processAttributes(boolean isOpen, Map attributes) {
	}

	void flushAttributes(Map attributes) {
	}
}
