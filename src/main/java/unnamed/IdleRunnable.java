/*
 * Does nothing: the constructor and run both have empty bodies.
 */
package unnamed;

final class IdleRunnable implements Runnable
{
    IdleRunnable(final CompletionListener listener)
    {
        // nothing doing
    }

    @Override
    public final void run()
    {
        // nothing doing
    }
}
