/*
 * Callback that ignores its argument and returns null; the task passed in is not kept.
 */
package unnamed;

final class NoOpCallback implements Callback {
    NoOpCallback(final ActivityStopTask task) { }
    
    @Override
    public final Object call(final Object ignored) {
        return null;
    }
}
