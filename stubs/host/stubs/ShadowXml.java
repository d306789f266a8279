package stubs;

import android.util.Xml;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Stand-in for the device's native XML parser (Expat), which Robolectric lacks: android.util.Xml.parse
 * hands the same text and ContentHandler to the JDK's namespace-aware SAX parser.
 */
@Implements(Xml.class)
public class ShadowXml {
	@Implementation
	public static void parse(String xml, ContentHandler contentHandler) throws org.xml.sax.SAXException {
		try {
			SAXParserFactory f = SAXParserFactory.newInstance();
			f.setNamespaceAware(true);
			XMLReader r = f.newSAXParser().getXMLReader();
			r.setContentHandler(contentHandler);
			r.parse(new InputSource(new StringReader(xml)));
		} catch (javax.xml.parsers.ParserConfigurationException | java.io.IOException e) {
			throw new org.xml.sax.SAXException(e);
		}
	}
}
