package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * Where ModuleLoaderTask leaves the module it built; release() lets the waiter go on, with the
 * module or, when building failed, without it.
 */
final class ModuleHolder {
    /**
     * Volatile, because the task sets it on the executor's thread and await() reads it on the
     * waiting thread.
     */
    volatile AdModule module;
    private final CountDownLatch released = new CountDownLatch(1);

    void release() {
        released.countDown();
    }

    AdModule await() throws InterruptedException {
        released.await();
        return module;
    }
}
