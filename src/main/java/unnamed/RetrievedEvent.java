/*
 * Immutable serializable record of one retrieved ad: ad, timestamp, priority and ad type id, read
 * back through getters.
 */
package unnamed;

import java.io.Serializable;

public final class RetrievedEvent implements Serializable {
    private final int adTypeId;
    private final Ad2 ad;
    private final long timestamp;
    private final int priority;
    /**
     * Must stay fixed so that retrieved events serialized earlier can still be deserialized.
     */
    private static final long serialVersionUID = 3586287403391411082L;

    public RetrievedEvent(Ad2 ad, long timestamp, int priority, int adTypeId) {
        this.adTypeId = adTypeId;
        this.priority = priority;
        this.timestamp = timestamp;
        this.ad = ad;
    }

    public final int getAdTypeId() {
        return this.adTypeId;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final Ad2 getAd() {
        return this.ad;
    }

    public final int getPriority() {
        return this.priority;
    }
}
