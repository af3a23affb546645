/*
 * Does nothing: the constructor and run both have empty bodies.
 */
package unnamed;

final class PauseNoOp implements Runnable
{
    PauseNoOp(final PlayPauseListener listener)
    {
        // nothing doing
    }

    @Override
    public final void run()
    {
        // nothing doing
    }
}
