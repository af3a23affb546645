/*
 * Delayed flush for the retrieved-event runner's queue, run on the flush executor.
 */
package unnamed;

final class RetrievedFlushTask implements Runnable {
    private RetrievedRunner runner;

    RetrievedFlushTask(RetrievedRunner retrievedRunner) {
        this.runner = retrievedRunner;
    }

    @Override
    public final void run() {
        // waits two minutes before flushing the queued events
        try {
            Thread.sleep(120000L);
        } catch (InterruptedException e) {
        }
        // An interrupt shortens the wait but the flush still happens; owner.runner is the runner
        // that scheduled this task.
        this.runner.owner.runner.flush();
    }
}
