package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

import java.util.HashSet;
import java.util.Set;

/**
 * SAX handler for the configuration answer:
 * {@code <r s=".." i=".."><c v=".." w=".." h=".." f=".." e=".." l=".." t=".." d=".."/><x n=".."/>..</r>},
 * where c holds the settings (version, width, interval in minutes, flag, log events disabled, label,
 * tag, ads day) and each x names an entry of the blocklist.
 */
final class ConfigResponseParser extends EventResponseParser {
    private Attributes settings;
    private final Set entries = new HashSet();

    @Override
    public void startElement(final String namespaceURI, final String localName, final String fullName, final Attributes attrs) throws SAXException {
        // The base class still sees every element, so it can read the id, code and message.
        super.startElement(namespaceURI, localName, fullName, attrs);
        if ("c".equals(fullName)) {
            // Copied because SAX may reuse attrs after this call; a later c replaces an earlier
            // one.
            settings = new AttributesImpl(attrs);
        } else if ("x".equals(fullName)) {
            // Duplicate names collapse in the set; an x without n adds null.
            entries.add(attrs.getValue("n"));
        }
    }

    final ConfigResponse build() throws BridgeException {
        final BaseResponse base = buildInfo();
        // v is required; a null id or no c element also fails.
        if (base.id == null || settings == null || settings.getValue("v") == null) {
            throw new BridgeException("<ConfigResponseParser><1>, Invalid Response");
        }
        try {
            // parseInt throws on a missing or non-numeric w or h; parseBoolean gives false for a
            // missing f or e.
            return new ConfigResponse(settings.getValue("v"), Integer.parseInt(settings.getValue("w")),
                    Integer.parseInt(settings.getValue("h")), Boolean.parseBoolean(settings.getValue("f")),
                    base.id, base.code, base.message, entries, Boolean.parseBoolean(settings.getValue("e")),
                    settings.getValue("l"), settings.getValue("t"), settings.getValue("d"));
        } catch (final NumberFormatException e) {
            throw new BridgeException("<ConfigResponseParser><2>, " + e.getMessage());
        }
    }
}
