package unnamed;

/**
 * The events after which a launcher can be triggered.
 */
public enum AfterExitAction {
        AFTER_EXIT_BACK, AFTER_CALL, AFTER_TEXT, AFTER_EXIT_HOME;
        
    /**
     * values() already returns a new array, and the clone adds another copy. Either way, callers
     * may modify the result freely.
     */
    public static AfterExitAction[] copyValues() {
        return AfterExitAction.values().clone();
    }
}
