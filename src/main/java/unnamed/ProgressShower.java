/*
 * Replaces everything in the video container with a centered progress bar and starts loading the
 * received banner with the provider's banner callback. VideoReadyTask creates one only when the
 * banner has a non-blank click URL and hands it to the VideoPlayer.
 */
package unnamed;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

final class ProgressShower implements Callback {

  final VideoReadyTask owner;

  ProgressShower(VideoReadyTask owner) {
    this.owner = owner;
  }

  @Override public final Object call(Object ignored) {
    owner.task.listener.container.removeAllViews();
    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

    ProgressBar progressBar =
        new ProgressBar(owner.task.listener.adProvider.getContext());
    owner.task.listener.container.addView(progressBar, layoutParams);

    owner.task.listener.adProvider.bannerLoader.loadBanner(owner.task.banner,
        owner.task.listener.adProvider.getBannerCallback());
    // Seven seconds later the banner callback is called with null, whether or not the banner load
    // has finished.
    owner.task.listener.adProvider.getHandler().postDelayed(new ProgressTimeoutTask(this), 7000L);

    return null;
  }
}
