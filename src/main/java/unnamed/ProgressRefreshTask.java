/*
 * Posted by refreshProgress; on the handler's thread it submits the player's current progressTask
 * to threadPool.
 */
package unnamed;

final class ProgressRefreshTask implements Runnable {
    private VideoPlayer player;

    ProgressRefreshTask(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.threadPool.execute(player.progressTask);
    }
}
