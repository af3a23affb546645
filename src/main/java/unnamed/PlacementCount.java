/*
 * Immutable pairing of an Ad2 with an integer count.
 */
package unnamed;

public final class PlacementCount {
    public final Ad2 zone;
    public final int count;
    public PlacementCount(final Ad2 zone, final int count) {
        this.zone = zone;
        this.count = count;    
    }
}
