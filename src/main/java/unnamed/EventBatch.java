/*
 * Holds a batch of events with an id, tag and count. The constructor rejects a null list or null
 * elements and keeps its own copy.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
*
* EventBatch is a class that represents a batch of logged events
*
*
***/
public final class EventBatch implements Serializable
{
    private static final long serialVersionUID = 7823735927107912282L;

    private final int id;
    private final String tag;
    /**
     * Stored as given and never compared with the number of events, so a list of 3 with a count of
     * 5 is accepted.
     */
    private final int count;
    private final List events = new ArrayList();

    public EventBatch(List events, int id, String tag, int count)
    {
        this.id = id;
        this.tag = tag;
        this.count = count;

        if (events == null)
        {
            throw new NullPointerException("<LogEventRequest><3>, Events cannot be null");
        }

        if (events.contains(null))
        {
            throw new NullPointerException("<LogEventRequest><4>, Events cannot contain null");
        }

        // Because the events are copied, later changes to the caller's list do not reach this
        // batch.
        this.events.addAll(events);
    }

    public int getId()
    {
        return id;
    }

    public String getTag()
    {
        return tag;
    }

    public int getCount()
    {
        return count;
    }

    public List getEvents()
    {
        // Return a defensive copy of the events
        return new ArrayList(this.events);
    }

}
