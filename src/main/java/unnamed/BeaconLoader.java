package unnamed;

/**
 * Same ready and beacon logic as the page-finished client, run as a callback; the beacons-sent
 * flag doubles as the lock.
 */
final class BeaconLoader implements Callback {

  private RichMediaBannerListener banner;
  private BooleanFlag beaconsSentFlag;

  private BooleanFlag shownFlag;
  private BooleanFlag pageFinishedFlag;

  BeaconLoader(RichMediaBannerListener banner, BooleanFlag beaconsSentFlag,
      BooleanFlag shownFlag, BooleanFlag pageFinishedFlag) {
    this.banner = banner;
    this.beaconsSentFlag = beaconsSentFlag;
    this.shownFlag = shownFlag;
    this.pageFinishedFlag = pageFinishedFlag;
  }

  /**
   * Always returns null; an AdException from the beacon load is dropped and leaves the sent flag
   * false.
   */
  private Void loadBeacons() {
    synchronized (beaconsSentFlag) {
      try {
        shownFlag.set(true);
        if (!(Boolean) beaconsSentFlag.get() && (Boolean) pageFinishedFlag.get()) {
          banner.downloader.asyncLoadBeacons();

          beaconsSentFlag.set(true);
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
