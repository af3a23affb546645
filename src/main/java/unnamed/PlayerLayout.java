/*
 * Builds the player's whole view tree in code and returns its root for VideoPlayer to attach and
 * wire. A full-size container holding the centred AdVideoView goes in first, then a sound button
 * with a volume bar beside it at the top left, then a column pinned to the bottom with the link
 * button above a control row of replay, play and forward buttons, a progress bar and a time label.
 * Five icon loaders are queued on an executor made for this call; each loads its drawable off the
 * calling thread and posts it back through a Handler created here.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds only the Context used to create every view and to read resources for size conversion; each
 * createLayout call builds a new tree, executor and DrawableSource.
 */
public class PlayerLayout {
    static final Logger logger = new Logger();
    private final Context context;

    public PlayerLayout(Context context) {
        this.context = context;
    }

    /**
     * Returns an unattached root with no listeners set; icons arrive after the method returns, so
     * the buttons start without images.
     */
    public final View createLayout() {
        DrawableSource iconSource = new DrawableSource(context);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // new Handler() binds to the calling thread's Looper and throws if it has none, so this
        // must run on a Looper thread, normally the UI thread; every icon applier runs there.
        Handler handler = new Handler();

        RelativeLayout div = new RelativeLayout(this.context);
        // The root fills the parent's width and wraps its content's height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A right margin of 5 units, converted through CacheFactory.toPixels like every size in
        // this method.
        layoutParams.rightMargin = CacheFactory.toPixels(this.context.getResources(), 5);
        div.setLayoutParams(layoutParams);
        // VideoPlayer finds views by these ViewIds values, so each must differ; findViewById
        // returns the first match it meets.
        div.setId(ViewIds.rootLayout);
        // The root and inner containers take clicks but not focus; the video view below is the one
        // made focusable.
        div.setClickable(true);
        div.setFocusable(false);
        div.setFocusableInTouchMode(false);
        RelativeLayout videoContainer = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoContainer.setClickable(true);
        videoContainer.setFocusable(false);
        videoContainer.setFocusableInTouchMode(false);
        AdVideoView video = new AdVideoView(this.context);
        video.setId(ViewIds.videoView);
        video.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams centeredParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The video stays centred inside its full-size container.
        centeredParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        video.setClickable(true);
        video.setFocusable(true);
        video.setFocusableInTouchMode(true);
        // Keeps the screen on while the video view is shown.
        video.setKeepScreenOn(true);
        videoContainer.addView(video, centeredParams);
        // Added first, so the video draws beneath the buttons, bar and controls added to the root
        // later.
        div.addView(videoContainer, videoParams);
        ImageButton soundButton = new ImageButton(this.context);
        soundButton.setId(ViewIds.volumeButton);
        RelativeLayout.LayoutParams soundParams = new RelativeLayout.LayoutParams(
                CacheFactory.toPixels(this.context.getResources(), 70),
                CacheFactory.toPixels(this.context.getResources(), 70));
        // The sound button goes in the top-left corner.
        soundParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        soundParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        soundButton.setBackgroundColor(Color.TRANSPARENT);
        soundButton.setFocusable(false);
        soundButton.setFocusableInTouchMode(false);
        soundButton.setPadding(0, 0, CacheFactory.toPixels(this.context.getResources(), 15),
                CacheFactory.toPixels(this.context.getResources(), 15));
        // FIT_XY stretches the icon over what the 15-unit right and bottom padding leaves, about
        // 55 by 55 of the 70-unit square.
        soundButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // The loader posts its applier to this thread's Handler, so the icon is set only after
        // createLayout returns and the button is in the tree.
        executor.execute(new SoundButtonIconLoader(this, iconSource, handler, soundButton));
        div.addView(soundButton, soundParams);
        SeekBar seekBar = new SeekBar(this.context);
        // VideoPlayer hides this bar and sets its maximum to 100; PlaybackStartTask shows it
        // again.
        seekBar.setId(ViewIds.volumeBar);
        RelativeLayout.LayoutParams seekParams = new RelativeLayout.LayoutParams(
                CacheFactory.toPixels(this.context.getResources(), 150), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The volume bar sits beside the sound button and needs that button's id to be set first.
        seekParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.volumeButton);
        // A 13-unit top margin drops the 150-unit bar down from the top edge, next to the 70-unit
        // button.
        seekParams.setMargins(0, CacheFactory.toPixels(this.context.getResources(), 13), 0, 0);
        div.addView(seekBar, seekParams);
        LinearLayout controlsColumn = new LinearLayout(this.context);
        RelativeLayout.LayoutParams controlsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The control column is pinned to the bottom of the root.
        controlsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        controlsColumn.setFocusable(false);
        controlsColumn.setFocusableInTouchMode(false);
        // The link button stacks above the control row.
        controlsColumn.setOrientation(LinearLayout.VERTICAL);
        ImageButton linkButton = new ImageButton(this.context);
        // VideoPlayer hides this button when its link is blank.
        linkButton.setId(ViewIds.linkButton);
        LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(
                CacheFactory.toPixels(this.context.getResources(), 70),
                CacheFactory.toPixels(this.context.getResources(), 70));
        // The link button sits at the right edge of the column.
        linkParams.gravity = Gravity.RIGHT;
        linkButton.setBackgroundColor(Color.TRANSPARENT);
        linkButton.setFocusable(false);
        linkButton.setFocusableInTouchMode(false);
        // Padding on the left and top mirrors the sound button's right and bottom padding, pushing
        // each icon toward its outer corner.
        linkButton.setPadding(CacheFactory.toPixels(this.context.getResources(), 15),
                CacheFactory.toPixels(this.context.getResources(), 15), 0, 0);
        linkButton.setScaleType(ImageView.ScaleType.FIT_XY);
        executor.execute(new LinkButtonIconLoader(this, iconSource, handler, linkButton));
        controlsColumn.addView(linkButton, linkParams);
        RelativeLayout controlRow = new RelativeLayout(this.context);
        // VideoPlayer passes this row as controlPanel to its touch, volume, completion and
        // progress handlers.
        controlRow.setId(ViewIds.controls);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                CacheFactory.toPixels(this.context.getResources(), 85));
        controlRow.setFocusable(false);
        controlRow.setFocusableInTouchMode(false);
        controlRow.setBackgroundColor(1717986918);
        controlsColumn.addView(controlRow, rowParams);
        LinearLayout buttonRow = new LinearLayout(this.context);
        buttonRow.setId(ViewIds.buttonRow);
        // 200 by 55 units; its three buttons each weigh 1, so they split the width equally after
        // their 3-unit side margins.
        RelativeLayout.LayoutParams buttonRowParams = new RelativeLayout.LayoutParams(
                CacheFactory.toPixels(this.context.getResources(), 200),
                CacheFactory.toPixels(this.context.getResources(), 55));
        buttonRowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonRowParams.setMargins(0, 0, 0, 0);
        buttonRow.setFocusable(false);
        buttonRow.setFocusableInTouchMode(false);
        controlRow.addView(buttonRow, buttonRowParams);
        ImageButton replayButton = new ImageButton(this.context);
        replayButton.setId(ViewIds.replayButton);
        LinearLayout.LayoutParams replayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        replayParams.setMargins(CacheFactory.toPixels(this.context.getResources(), 3), 0,
                CacheFactory.toPixels(this.context.getResources(), 3), 0);
        replayParams.weight = 1.0F;
        replayButton.setBackgroundColor(Color.TRANSPARENT);
        replayButton.setFocusable(false);
        replayButton.setFocusableInTouchMode(false);
        executor.execute(new ReplayButtonIconLoader(this, iconSource, handler, replayButton));
        // CENTER_CROP fills the button and crops any overflow, unlike the FIT_XY stretch on the
        // sound and link buttons.
        replayButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        buttonRow.addView(replayButton, replayParams);
        ImageButton playButton = new ImageButton(this.context);
        // One button serves for play and pause; VideoPlayer attaches PlayPauseListener, and
        // ReplayClickListener and ProgressSeekListener also receive it.
        playButton.setId(ViewIds.playPauseButton);
        LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        playParams.setMargins(CacheFactory.toPixels(this.context.getResources(), 3), 0,
                CacheFactory.toPixels(this.context.getResources(), 3), 0);
        playParams.weight = 1.0F;
        playButton.setBackgroundColor(Color.TRANSPARENT);
        playButton.setFocusable(false);
        playButton.setFocusableInTouchMode(false);
        // Starts with the play icon, the one SeekIconLoader sets again after a progress drag.
        executor.execute(new PlayButtonIconLoader(this, iconSource, handler, playButton));
        playButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        buttonRow.addView(playButton, playParams);
        ImageButton forwardButton = new ImageButton(this.context);
        forwardButton.setId(ViewIds.forwardButton);
        LinearLayout.LayoutParams forwardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        forwardParams.setMargins(CacheFactory.toPixels(this.context.getResources(), 3), 0,
                CacheFactory.toPixels(this.context.getResources(), 3), 0);
        forwardParams.weight = 1.0F;
        forwardButton.setBackgroundColor(Color.TRANSPARENT);
        forwardButton.setFocusable(false);
        forwardButton.setFocusableInTouchMode(false);
        // The last task queued; it must go in before the shutdown below, because a shut-down
        // executor rejects new tasks.
        executor.execute(new ForwardButtonIconLoader(this, iconSource, handler, forwardButton));
        // the loads run on, and the executor's thread ends after them
        executor.shutdown();
        forwardButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        buttonRow.addView(forwardButton, forwardParams);
        SeekBar progressBar = new SeekBar(this.context);
        // ProgressSeekListener reads this bar's progress as a percent of the duration, matching
        // SeekBar's default maximum of 100.
        progressBar.setId(ViewIds.progressBar);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rules naming an id work only between siblings; buttonRow and this bar are both children
        // of controlRow.
        progressParams.addRule(RelativeLayout.BELOW, ViewIds.buttonRow);
        progressParams.setMargins(CacheFactory.toPixels(this.context.getResources(), 35), 0,
                CacheFactory.toPixels(this.context.getResources(), 35), 0);
        progressBar.setFocusable(false);
        progressBar.setFocusableInTouchMode(false);
        controlRow.addView(progressBar, progressParams);
        TextView timeText = new TextView(this.context);
        timeText.setId(ViewIds.timeText);
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligned with the progress bar's bottom and left; the text also aligns with the parent's
        // left edge.
        timeParams.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.progressBar);
        timeParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.progressBar);
        timeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        timeParams.setMargins(CacheFactory.toPixels(this.context.getResources(), 3), 0, 0, 0);
        // Starts at 0:00, the same minutes:seconds shape TimeTextUpdater writes.
        timeText.setText("0:00");
        timeText.setFocusable(false);
        timeText.setFocusableInTouchMode(false);
        controlRow.addView(timeText, timeParams);
        // Added last, so the bottom controls draw over the video container.
        div.addView(controlsColumn, controlsParams);
        // Not yet attached; VideoPlayer adds it to its container.
        return div;
    }
}
