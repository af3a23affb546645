/*
 * Contract for per-session ad state: a timestamp, an active flag, a limit, a settable position,
 * and show checks and marks that take a maximum show count.
 */
package unnamed;

public interface AdSession {
    public long getTimestamp();
    public boolean isActive();
    public int getLimit();
    public int getPosition();
    public void setPosition(final int position);
    public boolean isBlocked(final int maxShows);
    public boolean canShow(final int maxShows);
    public void markShown(final int maxShows);
}
