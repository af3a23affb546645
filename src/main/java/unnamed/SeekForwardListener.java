/*
 * Skips five seconds ahead on click, and restarts the controls countdown when progressTask is set.
 */
package unnamed;

import android.view.View;

final class SeekForwardListener implements View.OnClickListener
{
    private VideoPlayer owner;

    SeekForwardListener(final VideoPlayer owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view)
    {
        if(owner.progressTask != null)
        {
            owner.threadPool.execute(owner.progressTask);
        }

        // Captured before the seek so playback resumes only if it was running. For example, a
        // position of 12000 ms gives a target of 17000 ms.
        final boolean playing = owner.videoView.isPlaying();

        owner.videoView.seekTo(owner.videoView.getCurrentPosition() + 5000);

        // resume playback if it was playing before the seek
        if(playing)
        {
            owner.videoView.start();
        }
    }
}
