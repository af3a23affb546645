/*
 * Holds the values of one configuration response on top of the id, code and message kept by
 * BaseResponse. Every field is set once in the constructor, and a null configVersion throws before
 * any field is set.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class ConfigResponse extends BaseResponse {

  public final String configVersion;
  public final Set entries = new HashSet();
  public final boolean logEventDisabled;
  public final boolean flag;
  public final int interval;
  public final String label;
  public final String tag;
  public final int width;
  public final String adsDay;

  public ConfigResponse(String configVersion, int width, int interval, boolean flag, String id,
      String code, String message, Set entries, boolean logEventDisabled, String label, String tag, String adsDay) {
    super(id, code, message);
    if (configVersion == null) {
      throw new NullPointerException("<PostitialconfigurationResponse><1>, PCFV cannot be null");
    }
    this.width = width;
    this.interval = interval;
    this.flag = flag;
    this.configVersion = configVersion;
    // Copies the given set into this object's own HashSet, so later changes to the caller's set do
    // not show here; a null set throws NullPointerException.
    this.entries.addAll(entries);
    this.logEventDisabled = logEventDisabled;
    this.label = label;
    this.tag = tag;
    this.adsDay = adsDay;
  }
}
