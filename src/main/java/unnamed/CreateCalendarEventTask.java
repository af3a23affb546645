/*
 * Task that parses a JSON string into a SomaCalendar event and passes it, together with the
 * context of the bridge's web view, to a new CalendarEventCreator. Any failure, including
 * malformed JSON or a missing web view, is caught here, so process always returns null and never
 * throws from this step.
 */
package unnamed;

import com.smaato.soma.CrashReportTemplate;
import com.smaato.soma.PostitialOrmmaBridge;
import com.smaato.soma.internal.utilities.CalendarEventCreator;
import com.smaato.soma.internal.utilities.SomaCalendar;

import org.json.JSONObject;

public final class CreateCalendarEventTask extends CrashReportTemplate {
    private PostitialOrmmaBridge bridge;
    private String json;

    public CreateCalendarEventTask(final PostitialOrmmaBridge bridge, String json) {
        this.bridge = bridge;
        this.json = json;
    }

    private Void createCalendarEvent() {
        try {
            JSONObject jsonObject = new JSONObject(json);
            SomaCalendar event = new SomaCalendar(jsonObject);
            // The created CalendarEventCreator is not kept or returned.
            new CalendarEventCreator(event, PostitialOrmmaBridge.webViewOf(bridge).getContext());

        } catch (Throwable excp) {
            PostitialOrmmaBridge.getLogger();
        }
        return null;
    }

    @Override
    public final Object process() {
        return createCalendarEvent();

    }

}
