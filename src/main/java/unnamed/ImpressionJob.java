/*
 * Immutable serializable record of one impression: ad, session count, timestamp, priority and ad
 * type id, read back through getters.
 */
package unnamed;

import java.io.Serializable;

public final class ImpressionJob implements Serializable {
    private final Ad2 ad;
    private final int priority;
    private final long timestamp;
    private final int adTypeId;
    private final int sessionCount;
    /**
     * Keep this value unchanged so that instances serialized earlier still deserialize;
     * serializing also needs ad to be serializable.
     */
    private static final long serialVersionUID = 8188010184547701963L;

    /**
     * The argument order differs from the field order: sessionCount is second, priority fourth and
     * adTypeId last.
     */
    public ImpressionJob(Ad2 ad, int sessionCount, long timestamp, int priority, int adTypeId) {
        this.priority = priority;
        this.ad = ad;
        this.timestamp = timestamp;
        this.adTypeId = adTypeId;
        this.sessionCount = sessionCount;
    }

    public final int getSessionCount() {
        return this.sessionCount;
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
