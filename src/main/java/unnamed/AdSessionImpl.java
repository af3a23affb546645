package unnamed;

/**
 * A format's shows in this session: how many, the last one's time, and the format's place in the
 * order of formats. A format with a limit of 0 is off.
 */
final class AdSessionImpl implements AdSession {
    private final int limit;
    private volatile int position;
    volatile int shows;
    private volatile long timestamp;

    AdSessionImpl(final int limit, final int position) {
        this.limit = limit;
        this.position = position;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean isActive() {
        return limit > 0;
    }

    @Override
    public int getLimit() {
        return limit;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setPosition(final int position) {
        this.position = position;
    }

    @Override
    public boolean isBlocked(final int maxShows) {
        // Blocked once shows reach maxShows, e.g. 3 shows with maxShows 3 is blocked.
        return shows >= maxShows;
    }

    @Override
    public boolean canShow(final int maxShows) {
        return isActive() && !isBlocked(maxShows);
    }

    @Override
    public synchronized void markShown(final int maxShows) {
        // Synchronized, so two callers cannot both pass this check and count past maxShows; an
        // inactive or blocked session is left unchanged.
        if (canShow(maxShows)) {
            shows++;
            timestamp = System.currentTimeMillis();
        }
    }
}
