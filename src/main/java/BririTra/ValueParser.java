/*
 * Reads the D:href values of a property.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;

public class ValueParser {

  private final Property<?> property;

  public ValueParser(Property<?> property) {
    this.property = property;
  }

  /**
   * Returns an empty list when the property's value is not a DOM element, such as null or plain
   * text; otherwise the text of each href child in the DAV namespace, in document order.
   */
  public List<String> getValues() {
    List<String> values = new ArrayList<>();
    if (property.getValue() instanceof Element) {
      ElementIterator it = new ElementIterator((Element) property.getValue(), "href", DavConstants.NAMESPACE);
      while (it.hasNext()) {
        it.next(href -> values.add(href.getTextContent()));
      }
    }
    return values;
  }
}
