/*
 * Launcher that reports itself enabled, shows nothing, and at once reports false to the callback
 * it is given.
 */
package unnamed;

final class NoOpLauncher implements Launcher {
    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final void launch(final AfterExitAction ignored, final Callback callback) {
        callback.call(false);
    }

    @Override
    public final void setOrientation(int orientation) { }
}
