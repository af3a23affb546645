/*
 * Callback that ignores its argument and returns null; the task passed in is not kept.
 */
package unnamed;

final class NoOpReportCallback implements Callback {
    NoOpReportCallback(CrashReportTask t) {}
    
    @Override
    public final Object call(final Object ignored) {
        return null;
    }
}
