/*
 * Delayed flush for the impression runner's queue, run on the flush executor.
 */
package unnamed;

final class ImpressionFlushTask implements Runnable {
    private ImpressionRunner runner;

    ImpressionFlushTask(ImpressionRunner impressionRunner) {
        this.runner = impressionRunner;
    }

    @Override
    public final void run() {
        // waits two minutes before flushing the queued events
        try {
            Thread.sleep(120000L);
        } catch (InterruptedException e) {
        }
        // An interrupt cuts the sleep short but the flush still runs, and owner.runner is the same
        // runner that scheduled this task.
        this.runner.owner.runner.flush();
    }
}
