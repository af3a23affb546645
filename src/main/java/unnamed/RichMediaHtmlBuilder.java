/*
 * Wraps a banner's rich media markup in a complete HTML page that loads the ORMMA bridge and ormma
 * scripts and places the markup inside an ad-container div. A tap anywhere on the body calls the
 * script function smaato_bridge.legacyExpand.
 */
package unnamed;

import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.debug.Debugger;
import com.smaato.soma.exception.UnableToGenerateRichMediaBanner;

public final class RichMediaHtmlBuilder
{
  public final StringBuffer buildHtml(ReceivedBannerInterface banner)
  {
    try
    {
      try
      {
        // Reports method entry to the Debugger before the page is built.
        Debugger.methodStart(new DebugMethodMarker(this));
        // Banner data is appended verbatim without escaping, and the viewport meta turns off user
        // zoom.
        StringBuffer html = new StringBuffer().append("<html>\n").append("    <head>\n").append("        <META name=\"viewport\" content=\"user-scalable=no\" />\n").append("    </head>\n").append("<body align=\"center\" onClick=\"smaato_bridge.legacyExpand();\">\n").append("    <script src=\"https://soma.smaato.net/oapi/js/ormma_bridge.js\" type=\"text/javascript\"></script>\n").append("    <script src=\"https://soma.smaato.net/oapi/js/ormma.js\" type=\"text/javascript\"></script>\n").append("    <div id=\"ad-container\">").append(banner.getRichMediaData()).append("    </div>").append("</body>").append("</html>\n");
        return html;
      }
      catch (RuntimeException e)
      {
        throw e;
      }
      catch (Exception e)
      {
        // Checked failures become UnableToGenerateRichMediaBanner and then leave through
        // sneakyThrow without being declared.
        throw new UnableToGenerateRichMediaBanner(e);
      }
    }
    catch (Throwable throwable)
    {
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows any throwable, including checked ones, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
