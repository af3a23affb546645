package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An ad source: its partner id and the ad type ids it serves, in order of priority. Kept in the
 * event logs' job caches, so it is Serializable.
 */
public final class Ad2 implements Serializable {
    private static final long serialVersionUID = 1L;
    private final int partnerId;
    private final ArrayList adTypeIds;

    public Ad2(final int partnerId, final List adTypeIds) {
        this.partnerId = partnerId;
        // The list is copied in and out, so neither the caller's list nor a returned one can
        // change this source.
        this.adTypeIds = new ArrayList(adTypeIds);
    }

    public final int getPartnerId() {
        return partnerId;
    }

    public final List getAdTypeIds() {
        return new ArrayList(adTypeIds);
    }
}
