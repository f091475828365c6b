/*
 * Goes through the direct child elements of an element that have a given local name and
 * namespace (no namespace when none is given), handing each to a handler.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ElementIterator {

  private final List<Element> elements = new ArrayList<>();
  private int position;

  public ElementIterator(Element parent, String localName) {
    this(parent, localName, Namespace.DEFAULT);
  }

  public ElementIterator(Element parent, String localName, Namespace namespace) {
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element && XmlUtils.matches((Element) child, localName, namespace)) {
        elements.add((Element) child);
      }
    }
  }

  public boolean hasNext() {
    return position < elements.size();
  }

  public void next(ElementHandler handler) {
    handler.handle(elements.get(position++));
  }
}
