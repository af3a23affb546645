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

    private ViewIds() {
    }
}
