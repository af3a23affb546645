package unnamed;

/**
 * Runs on the serial executor after any load task queued before it.
 */
final class ClearVideoRunnable implements Runnable {
    private RichMediaHandler loader;

    ClearVideoRunnable(RichMediaHandler loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        ((AdService) loader.getService()).clear();
    }
}
