package unnamed;

import android.content.Context;

import com.smaato.soma.ReceivedBannerInterface;

/**
 * The page of an image banner: its image in the middle, as high as the ad's height in pixels.
 */
final class BannerHtmlBuilder {
    final StringBuffer build(final ReceivedBannerInterface banner, final Context context, final int height) {
        // Pixels to CSS pixels, e.g. 100 px at density 2.0 gives 50; the cast truncates.
        final int cssHeight = (int) (height / context.getResources().getDisplayMetrics().density);
        return new StringBuffer().append("<html>\n")
                .append("    <head><meta name=\"viewport\" content=\"user-scalable=no\" /></head>\n")
                .append("<body style=\"margin:0\" align=\"center\">\n")
                .append("    <img src=\"").append(banner.getImageUrl()).append("\" style=\"height:").append(cssHeight).append("px\" />\n")
                .append("</body>\n</html>\n");
    }
}
