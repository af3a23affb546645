package unnamed;

/**
 * An ad's state flag, which ResetTask clears.
 */
final class AdStateHolder {
    /**
     * One final flag per holder, so ResetTask always clears the same object.
     */
    final SyncFlagImpl flag = new SyncFlagImpl();
}
