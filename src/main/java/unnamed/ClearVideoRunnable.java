/*
 * Executor task that asks the rich media loader's current service to clear itself.
 */
package unnamed;

final class ClearVideoRunnable implements Runnable {
    private RichMediaLoader loader;

    ClearVideoRunnable(RichMediaLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        ((AdService) loader.getService()).clear();
    }
}
