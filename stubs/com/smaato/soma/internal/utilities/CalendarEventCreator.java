/* Stand-in for the Smaato SOMA SDK (no registry serves it): opens the calendar app on a new event. */
package com.smaato.soma.internal.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

public class CalendarEventCreator {
    public CalendarEventCreator(SomaCalendar event, Context context) {
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, event.summary)
                .putExtra(CalendarContract.Events.DESCRIPTION, event.description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, event.location);
        if (event.start > 0) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.start);
        }
        if (event.end > 0) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.end);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
