/*
 * Wires the view tree from PlayerLayout to listeners and background tasks, and owns the state they
 * share: the handler, both executors, the icon source, the video view, the saved volume and the
 * progress task. The constructor builds and attaches the view, saves the music volume, mutes it
 * and installs the control listeners; activate later posts PlaybackStartTask, which restores the
 * volume. refreshProgress and the seek listeners resubmit progressTask to threadPool.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds the player view into the container and wires up its controls; the flag in soundOn makes
 * activate() run only once.
 */
public class VideoPlayer {
    static final Logger logger = new Logger();
    final ViewGroup container;
    final Handler handler;
    final Context context;
    final Executor threadPool;
    final DrawableSource icons;
    final ExecutorService executor;
    final AdVideoView videoView;
    volatile boolean soundOn;
    /**
     * Written only in the constructor; PlaybackStartTask reads it when activate runs.
     */
    volatile int savedVolume;
    volatile Runnable progressTask;
    /**
     * Set by the public constructor after the private one returns; OpenLinkTask reads it at tap
     * time, so it sees the value even though the listeners were built first.
     */
    Callback callback;

    private VideoPlayer(Context context, Uri videoUri, Callback linkCallback, ViewGroup container, Handler handler, String unusedLink, ExecutorService executorService) {
        this.container = container;
        this.handler = handler;
        this.context = context;
        // Progress tasks run on this pool, while icon loads use executor.
        this.threadPool = ExecutorFactory.create(executorService, executorService, 1);
        this.icons = new DrawableSource(context);
        this.executor = Executors.newSingleThreadExecutor();
        // PlayerLayout makes its own executor and DrawableSource, so the first icon loads start
        // here, apart from the executor and icons fields.
        View rootView = new PlayerLayout(context).createLayout();
        this.videoView = (AdVideoView) rootView.findViewById(ViewIds.videoView);
        this.videoView.setOnErrorListener(new ErrorToastListener(this, context));
        ImageButton linkButton = (ImageButton) rootView.findViewById(ViewIds.linkButton);
        TextView timeText = (TextView) rootView.findViewById(ViewIds.timeText);
        SeekBar progressBar = (SeekBar) rootView.findViewById(ViewIds.progressBar);
        SeekBar volumeBar = (SeekBar) rootView.findViewById(ViewIds.volumeBar);
        volumeBar.setMax(100);
        volumeBar.setVisibility(View.GONE);
        this.soundOn = false;
        // A blank or whitespace-only link hides the link button, and no LinkClickListener is made.
        if (unusedLink.trim().equals("")) {
            linkButton.setVisibility(View.GONE);
        } else {
            linkButton.setOnClickListener(new LinkClickListener(this, unusedLink, context, executorService, linkCallback, container, handler));
        }

        View controlPanel = rootView.findViewById(ViewIds.controls);
        controlPanel.setVisibility(View.VISIBLE);
        // The music stream's volume is saved before muting.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The same instance is resubmitted later by refreshProgress and the seek listeners, so it
        // holds the views it updates.
        this.progressTask = new VolumeProgressTask(this, audioManager, volumeBar, handler, progressBar, timeText, controlPanel);
        this.videoView.setVideoUri(videoUri);
        // Must come before the container.findViewById calls below, which find only views already
        // in the container's tree.
        container.addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.videoView.setOnTouchListener(new TouchRevealListener(this, controlPanel, volumeBar));
        // Start muted; the saved volume is restored by activate().
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        ImageButton volumeButton = (ImageButton) container.findViewById(ViewIds.volumeButton);
        volumeButton.setOnClickListener(new VolumeToggleListener(this, handler, volumeButton, audioManager, controlPanel, volumeBar));
        ImageButton replayButton = (ImageButton) container.findViewById(ViewIds.replayButton);
        ImageButton playPauseButton = (ImageButton) container.findViewById(ViewIds.playPauseButton);
        ImageButton forwardButton = (ImageButton) container.findViewById(ViewIds.forwardButton);
        replayButton.setOnClickListener(new ReplayClickListener(this, handler, playPauseButton));
        forwardButton.setOnClickListener(new SeekForwardListener(this));
        this.videoView.setOnCompletionListener(new CompletionListener(this, progressBar, timeText, controlPanel, volumeBar, handler, playPauseButton, videoUri));
        playPauseButton.setOnClickListener(new PlayPauseListener(this, handler, playPauseButton));
        volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, audioManager));
        progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, handler, timeText, playPauseButton));
    }

    public VideoPlayer(Context context, Uri uri, Callback callback, ViewGroup container, Handler handler, ExecutorService service, Callback refreshCallback) {
        // The link is a fixed non-blank text only when refreshCallback is non-null, so the link
        // button shows only when there is a callback.
        this(context, uri, callback, container, handler, refreshCallback != null ? "not used" : "", service);
        this.callback = refreshCallback;
    }

    /**
     * Posts rather than submits, so the submission to threadPool happens on the handler's thread.
     */
    public final void refreshProgress() {
        if (progressTask != null) {
            handler.post(new ProgressRefreshTask(this));
        }
    }

    /**
     * Only the first call takes effect: it sets soundOn and posts the start task.
     */
    public final void activate() {
        if (!soundOn) {
            soundOn = true;
            handler.post(new PlaybackStartTask(this));
        }
    }
}
