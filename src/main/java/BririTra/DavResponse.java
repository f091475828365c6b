/*
 * One response of a multistatus reply: the resource's href and either its properties grouped by
 * status code (PROPSTAT) or one status (STATUS). A property holding child elements keeps its
 * element as value; any other property keeps its text.
 */
package BririTra;

import java.util.LinkedHashMap;
import java.util.Map;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DavResponse {

  public enum Kind { PROPSTAT, STATUS }

  private final String href;
  /**
   * Keyed by the numeric status of each propstat, in document order. Two propstats with the same
   * code leave only the later one's properties, because put replaces the earlier list.
   */
  private final Map<Integer, PropertyList> propStats = new LinkedHashMap<>();
  private final DavStatus status;
  private final String description;

  public DavResponse(Element element) {
    href = XmlUtils.getChildText(element, "href", DavConstants.NAMESPACE);
    ElementIterator it = new ElementIterator(element, "propstat", DavConstants.NAMESPACE);
    while (it.hasNext()) {
      it.next(propstat -> {
        PropertyList list = new PropertyElementList();
        ElementIterator props = new ElementIterator(propstat, "prop", DavConstants.NAMESPACE);
        while (props.hasNext()) {
          props.next(prop -> {
            for (Node child = prop.getFirstChild(); child != null; child = child.getNextSibling()) {
              if (child instanceof Element) {
                Element property = (Element) child;
                PropertyName name = new PropertyName(property.getLocalName(), Namespace.of(property.getPrefix(), property.getNamespaceURI()));
                // getElementsByTagName("*") counts descendant elements at any depth. So
                // <D:resourcetype><D:collection/></D:resourcetype> keeps the Element, while
                // <D:getetag>abc</D:getetag> keeps the string "abc".
                boolean hasElements = property.getElementsByTagName("*").getLength() > 0;
                list.add(new TypedProperty<Object>(name, hasElements ? property : property.getTextContent()));
              }
            }
          });
        }
        // A propstat whose status is missing, or has no second word, is stored under code 0.
        propStats.put(statusCode(XmlUtils.getChildText(propstat, "status", DavConstants.NAMESPACE)), list);
      });
    }
    String line = XmlUtils.getChildText(element, "status", DavConstants.NAMESPACE);
    // Only a status placed directly inside the response sets this field, and that alone decides
    // getKind.
    status = line == null ? null : new DavStatus(statusCode(line));
    description = XmlUtils.getChildText(element, "responsedescription", DavConstants.NAMESPACE);
  }

  /** The code of a status line such as "HTTP/1.1 200 OK". */
  private static int statusCode(String line) {
    // "HTTP/1.1 404 Not Found" splits into three words and yields 404. A null line, or a line of
    // one word, yields 0. A second word that is not a number throws NumberFormatException.
    String[] parts = line == null ? new String[0] : line.trim().split(" ");
    return parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
  }

  public String getHref() {
    return href;
  }

  public Kind getKind() {
    // STATUS wins whenever a response-level status was read, even if propstat entries were also
    // collected.
    return status == null ? Kind.PROPSTAT : Kind.STATUS;
  }

  public Map<Integer, PropertyList> getPropStats() {
    return propStats;
  }

  public DavStatus getStatus() {
    return status;
  }

  public String getDescription() {
    return description;
  }
}
