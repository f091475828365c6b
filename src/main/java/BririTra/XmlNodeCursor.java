/*
 * Moves over an XML document by path: "/[1]" is the document element, "/[1]/[2]" its second child
 * element and "/[1]/name[2]" its second child with local name "name". The getters describe the
 * element at the current path. With ResolveXPathOnSet=false a path is checked only when read.
 */
package BririTra;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlNodeCursor {

  /**
   * When true, setXPath resolves the path at once and throws if it names no element; when false
   * the error comes from the first getter that reads it.
   */
  private boolean resolveOnSet = true;
  /**
   * The Document rather than its element, so the first path step picks among the document's
   * children; it is null until load, and every path then resolves to null.
   */
  private Node document;
  /**
   * The default "/" resolves to the Document itself, which is not an element, so the getters throw
   * until a path such as /[1] is set.
   */
  private String xpath = "/";

  /** Takes a Name=Value setting; ResolveXPathOnSet is the one this cursor knows. */
  public void setConfig(String setting) {
    // Split at the first '=' only, so a value may contain '='; the name is matched ignoring case
    // and surrounding spaces, other names are ignored, and any value but "true" in any case sets
    // false.
    String[] pair = setting.split("=", 2);
    if (pair[0].trim().equalsIgnoreCase("ResolveXPathOnSet")) {
      resolveOnSet = Boolean.parseBoolean(pair[1].trim());
    }
  }

  public void load(String xml) throws ValidationFailedException {
    try {
      // XmlUtils.parse returns the document element, so getOwnerDocument steps back up to the
      // Document that resolve starts from; a parse failure becomes a TestFailureException.
      document = XmlUtils.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getOwnerDocument();
    } catch (ActionException e) {
      throw new TestFailureException("The XML could not be parsed: " + StringUtils.toMessage(e));
    }
  }

  public void setXPath(String xpath) throws ValidationFailedException {
    this.xpath = xpath;
    if (resolveOnSet) {
      element();
    }
  }

  public String getXPath() {
    return xpath;
  }

  /**
   * Checks a path without changing the current one and answers false instead of throwing.
   */
  public boolean hasXPath(String xpath) {
    return resolve(xpath) != null;
  }

  public String getName() throws ValidationFailedException {
    return element().getTagName();
  }

  public String getPrefix() throws ValidationFailedException {
    return prefixOf(element());
  }

  public int getChildCount() throws ValidationFailedException {
    return children(element()).size();
  }

  public String getChildName(int i) throws ValidationFailedException {
    return children(element()).get(i).getTagName();
  }

  public String getChildPrefix(int i) throws ValidationFailedException {
    return prefixOf(children(element()).get(i));
  }

  public int getAttributeCount() throws ValidationFailedException {
    return element().getAttributes().getLength();
  }

  public String getAttributeName(int i) throws ValidationFailedException {
    Attr attribute = attribute(i);
    // Falls back to the qualified name when the DOM gives no local name.
    return attribute.getLocalName() != null ? attribute.getLocalName() : attribute.getName();
  }

  public String getAttributePrefix(int i) throws ValidationFailedException {
    return prefixOf(attribute(i));
  }

  public String getAttributeValue(int i) throws ValidationFailedException {
    return attribute(i).getValue();
  }

  /** The element's own text, trimmed; the text of child elements is not part of it. */
  public String getValue() throws ValidationFailedException {
    // Example: for <a> x <b>y</b> z</a> the text nodes " x " and " z" join and trim to "x  z".
    StringBuilder text = new StringBuilder();
    for (Node node = element().getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
        text.append(node.getNodeValue());
      }
    }
    return text.toString().trim();
  }

  /** The names from the document element down to the current element, as /a/b. */
  public String getElementPath() throws ValidationFailedException {
    String path = "";
    // Walks parent links up to the Document, putting each tag name in front: for /[1]/[2] over
    // <r><a/><b/></r> the result is /r/b.
    for (Node node = element(); node instanceof Element; node = node.getParentNode()) {
      path = "/" + ((Element) node).getTagName() + path;
    }
    return path;
  }

  public String getOuterXml() throws ValidationFailedException {
    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      StringWriter text = new StringWriter();
      transformer.transform(new DOMSource(element()), new StreamResult(text));
      return text.toString();
    } catch (Exception e) {
      throw new TestFailureException(StringUtils.toMessage(e));
    }
  }

  private Attr attribute(int i) throws ValidationFailedException {
    // Indexes follow the DOM attribute map, whose order need not match the order in the source.
    return (Attr) element().getAttributes().item(i);
  }

  private Element element() throws ValidationFailedException {
    Element element = resolve(xpath);
    if (element == null) {
      throw new TestFailureException("The XPath " + xpath + " does not exist.");
    }
    return element;
  }

  private Element resolve(String path) {
    Node node = document;
    for (String step : path.split("/")) {
      // Empty steps, from the leading slash or a doubled one, are skipped, and once a step has
      // matched nothing every later step is skipped so the result is null.
      if (node == null || step.isEmpty()) {
        continue;
      }
      int bracket = step.indexOf('[');
      String name = bracket < 0 ? step : step.substring(0, bracket);
      // A step without brackets takes the first match; "name[2]" gives name "name" and index 2.
      // The index is counted down once per matching child, so 0 or below never matches.
      int index = bracket < 0 ? 1 : StringUtils.parseInt(step.substring(bracket + 1, step.length() - 1));
      Node found = null;
      for (Element child : children(node)) {
        // An empty name matches any element; otherwise the local name, or the tag name when the
        // DOM gives none, must equal it, so "/[1]/item[2]" picks the second item child and skips
        // other elements.
        if ((name.isEmpty() || name.equals(child.getLocalName() != null ? child.getLocalName() : child.getTagName())) && --index == 0) {
          found = child;
          break;
        }
      }
      node = found;
    }
    // A path of only empty steps ends on the Document, which is not an element, so it gives null.
    return node instanceof Element ? (Element) node : null;
  }

  /**
   * Only element children are listed, so text, comments and processing instructions do not shift
   * child indexes.
   */
  private static List<Element> children(Node parent) {
    List<Element> children = new ArrayList<>();
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element) {
        children.add((Element) node);
      }
    }
    return children;
  }

  private static String prefixOf(Node node) {
    // Unprefixed nodes give "" rather than null.
    return node.getPrefix() == null ? "" : node.getPrefix();
  }
}
