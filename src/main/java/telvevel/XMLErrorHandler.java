package telvevel;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Error handler of the validating XML import: an error or a fatal error stops the parse with its
 * exception, and a warning is only printed.
 */
class XMLErrorHandler implements ErrorHandler {
    public void warning(SAXParseException e) {
        System.err.println(e);
    }

    public void error(SAXParseException e) throws SAXParseException {
        throw e;
    }

    public void fatalError(SAXParseException e) throws SAXParseException {
        throw e;
    }
}
