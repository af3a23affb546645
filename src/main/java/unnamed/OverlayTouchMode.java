package unnamed;

/**
 * How an OverlayWindow takes touches.
 */
public enum OverlayTouchMode {
    /** It takes the touches that fall on it, and is opaque. */
    TOUCHABLE_NOT_TRANSPARENT
}
