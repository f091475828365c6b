/*
 * XML helpers on the JDK's namespace-aware DOM: parse a reply, test an element's name, read a
 * child's text, and write one empty element as a self-contained fragment.
 */
package BririTra;

import java.io.InputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlUtils {

  /** The document element of the XML read from the stream. */
  public static Element parse(InputStream stream) throws ActionException {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      factory.setExpandEntityReferences(false);
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
      builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
      return builder.parse(stream).getDocumentElement();
    } catch (Exception e) {
      throw new ActionException("XmlUtils", "Invalid XML: " + e.getMessage(), e);
    }
  }

  public static boolean matches(Element element, String localName, Namespace namespace) {
    String uri = element.getNamespaceURI() == null ? "" : element.getNamespaceURI();
    return localName.equals(element.getLocalName()) && uri.equals(namespace.getUri());
  }

  /** The text of the first matching child element, or null when there is none. */
  public static String getChildText(Element parent, String localName, Namespace namespace) {
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element && matches((Element) child, localName, namespace)) {
        return child.getTextContent();
      }
    }
    return null;
  }

  public static String createElement(String localName, Namespace namespace) {
    return new XmlBuilder().emptyElement(localName, namespace).toString();
  }
}
