package unnamed;

import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.debug.Debugger;
import com.smaato.soma.exception.UnableToGenerateRichMediaBanner;

public final class RichMediaHtmlBuilder
{
  public final StringBuffer buildHtml(ReceivedBannerInterface paramReceivedBannerInterface)
  {
    try
    {
      try
      {
        Debugger.methodStart(new DebugMethodMarker(this));
        StringBuffer localStringBuffer = new StringBuffer().append("<html>\n").append("    <head>\n").append("        <META name=\"viewport\" content=\"user-scalable=no\" />\n").append("    </head>\n").append("<body align=\"center\" onClick=\"smaato_bridge.legacyExpand();\">\n").append("    <script src=\"https://soma.smaato.net/oapi/js/ormma_bridge.js\" type=\"text/javascript\"></script>\n").append("    <script src=\"https://soma.smaato.net/oapi/js/ormma.js\" type=\"text/javascript\"></script>\n").append("    <div id=\"ad-container\">").append(paramReceivedBannerInterface.getRichMediaData()).append("    </div>").append("</body>").append("</html>\n");
        return localStringBuffer;
      }
      catch (RuntimeException localRuntimeException)
      {
        throw localRuntimeException;
      }
      catch (Exception localException)
      {
        throw new UnableToGenerateRichMediaBanner(localException);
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
