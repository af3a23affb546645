/* Stand-in for the Smaato SOMA SDK (no registry serves it): a calendar event that an ad page describes. */
package com.smaato.soma.internal.utilities;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SomaCalendar {
    final String summary;
    final String description;
    final String location;
    final long start;
    final long end;

    public SomaCalendar(JSONObject event) {
        summary = event.optString("summary");
        description = event.optString("description");
        location = event.optString("location");
        start = time(event.optString("start"));
        end = time(event.optString("end"));
    }

    /** Milliseconds, or a date like 2012-12-21T10:30:15-0500; 0 when neither. */
    private static long time(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(value).getTime();
            } catch (ParseException notADate) {
                return 0;
            }
        }
    }
}
