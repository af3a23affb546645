/*
 * SAX handler that reads a response's status and id from an r element and notes whether any pc
 * element appears. Call buildInfo and hasPcFlag after the parse. Before an r element has been
 * seen, both status and id are null.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EventResponseParser extends DefaultHandler {
    private static final Logger logger = new Logger();
    private String status;
    private String id;
    private boolean pcFlag;

    /**
     * The middle field is always an empty string here.
     */
    public final ErrorResponse buildInfo() {
        return new ErrorResponse(status, "", id);
    }

    public final boolean hasPcFlag() {
        return pcFlag;
    }
    
    @Override
    public void startElement(String namespaceURI, String localName, String fullName, Attributes attrs) throws SAXException {
        String trimmedFullName = "";
        String trimmedLocalName = "";

        if (fullName != null) {
            trimmedFullName = fullName.trim();
        }

        if (localName != null) {
            trimmedLocalName = localName.trim();
        }

        // With namespace processing off, the local name can be empty, so the qualified name is
        // used instead.
        if (trimmedLocalName.length() <= 0) {
            trimmedLocalName = trimmedFullName;
        }

        if (trimmedLocalName.equals("r")) {
            // A later r element overwrites the values read from an earlier one.
            status = attrs.getValue("s");
            id = attrs.getValue("i");
            // If either attribute is missing, the whole parse is aborted.
            if ( status == null || id == null ) {
                throw new SAXException("<LogEventParser><1>, Invalid Response");
            }
            return;
        }

        if (trimmedLocalName.equals("pc")) {
            this.pcFlag = true;
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String fullName) { }
    
}
