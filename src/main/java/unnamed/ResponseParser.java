/*
 * SAX handler that takes the status and id from an r element and records whether a pc element
 * occurs; read buildInfo and hasPcFlag after parsing. It differs from the event parser only in
 * that buildInfo passes just status and id.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ResponseParser extends DefaultHandler {
    private static final Logger logger = new Logger();
    private String status;
    private String id;
    private boolean pcFlag;

    /**
     * Both fields are null if no r element was parsed.
     */
    public final ErrorResponse buildInfo() {
        return new ErrorResponse(status, id);
    }
    
    public final boolean hasPcFlag() {
        return pcFlag;
    }

    @Override
    public void startElement(final String namespaceURI,  final String localName, final String fullName, final Attributes attrs) throws SAXException {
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
                throw new SAXException("<LogErrorParser><1>, Invalid Response");
            }
            return;
        }

        if (trimmedLocalName.equals("pc")) {
            this.pcFlag = true;
        }

    }

    @Override
    public void endElement(String namespaceURI, String localName, String fullName){}
}
