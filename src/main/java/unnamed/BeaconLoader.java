package unnamed;

/**
 * Same ready and beacon logic as the page-finished client, run as a callback; the lock flag
 * doubles as the beacons-sent marker.
 */
final class BeaconLoader implements Callback {

  private RichMediaBannerListener banner;
  private BooleanFlag lock;

  private BooleanFlag readyFlag;
  private BooleanFlag enabledFlag;

  BeaconLoader(RichMediaBannerListener banner, BooleanFlag lock,
      BooleanFlag readyFlag, BooleanFlag enabledFlag) {
    this.banner = banner;
    this.lock = lock;
    this.readyFlag = readyFlag;
    this.enabledFlag = enabledFlag;
  }

  /**
   * Always returns null; an AdException from the beacon load is dropped and leaves the sent flag
   * false.
   */
  private Void loadBeacons() {
    synchronized (lock) {
      try {
        readyFlag.set(true);
        if (!(Boolean) lock.get() && (Boolean) enabledFlag.get()) {
          banner.downloader.asyncLoadBeacons();

          lock.set(true);
        }
      } catch (AdException ade) {
        // ignored
      }
    }
    return null;
  }

  @Override public final Object call(Object param) {
    return loadBeacons();
  }
}
