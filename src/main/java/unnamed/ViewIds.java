/*
 * Holds the integer ids, 0x1001 through 0x1012 in steps of one, that the SDK assigns to views it
 * creates in code so it can find them again with findViewById. Each value is distinct, so lookups
 * in one tree cannot confuse two of them.
 */
package unnamed;

/**
 * The ids of the views that the SDK builds in code and finds again.
 */
public final class ViewIds {
    public static final int ROOT_LAYOUT = 0x1001;
    public static final int CONTENT_LAYOUT = 0x1002;
    public static final int CLOSE_BUTTON = 0x1003;
    public static final int PROGRESS_BAR = 0x1004;
    public static final int layoutId = 0x1005;
    public static final int loadingOverlay = 0x1006;
    public static final int rootLayout = 0x1007;
    public static final int videoView = 0x1008;
    public static final int volumeButton = 0x1009;
    public static final int volumeBar = 0x100a;
    public static final int linkButton = 0x100b;
    public static final int controls = 0x100c;
    public static final int buttonRow = 0x100d;
    public static final int replayButton = 0x100e;
    public static final int playPauseButton = 0x100f;
    public static final int forwardButton = 0x1010;
    public static final int progressBar = 0x1011;
    public static final int timeText = 0x1012;

    /**
     * The private constructor keeps the class from being instantiated elsewhere; it only holds
     * constants.
     */
    private ViewIds() {
    }
}
