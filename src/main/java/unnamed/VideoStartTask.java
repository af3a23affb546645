package unnamed;

final class VideoStartTask implements Callback {
  private VideoReadyTask owner;
  private VideoPlayer player;

  VideoStartTask(VideoReadyTask owner, VideoPlayer player) {
    this.owner = owner;
    this.player = player;
  }

  /**
   * Beacons load before playback starts; activate() lifts the player's starting mute; the video
   * view is optional and is skipped when not in the container.
   */
  @Override public final Object call(Object ignored) {
    owner.task.listener.downloader.asyncLoadBeacons();
    player.activate();
    AdVideoView videoView =
        (AdVideoView) owner.task.listener.container.findViewById(ViewIds.videoView);
    if (videoView != null) {
      videoView.start();
    }

    player.refreshProgress();
    return null;
  }
}
