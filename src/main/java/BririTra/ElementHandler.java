/*
 * Receives each element an ElementIterator hands out.
 */
package BririTra;

import org.w3c.dom.Element;

public interface ElementHandler {

  void handle(Element element);
}
