/*
 * Delayed flush for the timeout runner's queue, run on the flush executor.
 */
package unnamed;

final class TimeoutFlushTask implements Runnable {
    private TimeoutRunner runner;

    TimeoutFlushTask(TimeoutRunner timeoutRunner) {
        this.runner = timeoutRunner;
    }

    @Override
    public final void run() {
        // waits two minutes before flushing the queued events
        try {
            Thread.sleep(120000L);
        } catch (InterruptedException e) {
        }
        // An interrupt cuts the sleep short and the flush still runs; owner.runner is the runner
        // that scheduled this task.
        this.runner.owner.runner.flush();
    }
}
