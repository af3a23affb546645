package unnamed;

/**
 * Delayed flush for the requested-event runner's queue, run on the flush executor.
 */
final class RequestedFlushTask implements Runnable {
    private RequestedRunner runner;

    RequestedFlushTask(RequestedRunner requestedRunner) {
        this.runner = requestedRunner;
    }

    @Override
    public final void run() {
        // waits two minutes before flushing the queued events
        try {
            Thread.sleep(120000L);
        } catch (InterruptedException e) {
        }
        // An interrupt ends the sleep early and the flush still runs; owner.runner is the runner
        // that queued this task.
        this.runner.owner.runner.flush();
    }
}
