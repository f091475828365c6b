/*
 * Walks an XML document read with the JDK's DOM parser. navigate takes a path of the root's name
 * and then 1-based child positions, "/Root/" or "/Root/[2]/"; children counts the element children
 * of the element reached.
 */
package BririTra;

import java.io.ByteArrayInputStream;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlNavigator {

  public final Children children = new Children();
  private Element root;
  private Element current;

  /** Owner and context are not read here. */
  public XmlNavigator(Object owner, Object context) {
  }

  /** The DOM tree is always built, so the choice is not kept. */
  public void setBuildTree(boolean build) {
  }

  public void load(String xml) throws ActionException {
    root = XmlUtils.parse(new ByteArrayInputStream(SettingsReader.toBytes(xml)));
    current = root;
  }

  public void navigate(String path) throws ActionException {
    String[] parts = path.split("/");
    if (parts.length < 2 || !parts[1].equals(root.getTagName()))
      throw new ActionException("XmlNavigator", "No element at " + path);
    Element element = root;
    for (int i = 2; i < parts.length; i++) {
      if (!parts[i].startsWith("[") || !parts[i].endsWith("]"))
        throw new ActionException("XmlNavigator", "Invalid path " + path);
      element = child(element, Integer.parseInt(parts[i].substring(1, parts[i].length() - 1)));
      if (element == null)
        throw new ActionException("XmlNavigator", "No element at " + path);
    }
    current = element;
  }

  public String getElementName() {
    return current.getTagName();
  }

  public String getElementText() {
    return current.getTextContent();
  }

  /** The n-th element child, counting from 1, or null. */
  private static Element child(Element parent, int n) {
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element && --n == 0)
        return (Element) node;
    }
    return null;
  }

  /** The element children of the element reached. */
  public class Children {

    public int count() {
      int count = 0;
      while (child(current, count + 1) != null)
        count++;
      return count;
    }
  }
}
