/*
 * Writes XML text element by element. A namespace is declared on the first element that uses its
 * prefix, and declareNamespace adds a declaration to the element still open. Every method
 * returns the builder, so calls chain; toString gives the document.
 */
package BririTra;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class XmlBuilder {

  private final StringBuilder xml = new StringBuilder();
  private final Deque<String> open = new ArrayDeque<>();
  /**
   * One list of declared prefixes per open element, pushed and popped together with open, so a
   * prefix counts as declared only while the element that declared it, or one of its ancestors, is
   * still open.
   */
  private final Deque<List<String>> declared = new ArrayDeque<>();
  /**
   * True while the last start tag still lacks its '>', so declareNamespace can add xmlns
   * attributes to it and endElement can write the short form.
   */
  private boolean tagPending;

  private boolean isDeclared(String prefix) {
    for (List<String> level : declared) {
      if (level.contains(prefix)) {
        return true;
      }
    }
    return false;
  }

  private void closePendingTag() {
    if (tagPending) {
      xml.append('>');
      tagPending = false;
    }
  }

  public XmlBuilder startElement(String name, Namespace namespace) {
    closePendingTag();
    String tag = namespace.getPrefix().isEmpty() ? name : namespace.getPrefix() + ":" + name;
    xml.append('<').append(tag);
    declared.push(new ArrayList<>());
    // A default namespace is declared when it has a URI, or when an open ancestor declared a
    // default, so an element with an empty URI writes xmlns="" under it; a prefixed one is
    // declared unless an open ancestor already did.
    if (namespace.getPrefix().isEmpty() ? !namespace.getUri().isEmpty() || isDeclared("") : !isDeclared(namespace.getPrefix())) {
      declareNamespace(namespace.getPrefix(), namespace.getUri());
    }
    open.push(tag);
    tagPending = true;
    return this;
  }

  /**
   * Call it right after startElement, before any content, because the attribute is appended to the
   * text as it stands and goes to the list of the element opened last.
   */
  public XmlBuilder declareNamespace(String prefix, String uri) {
    xml.append(prefix.isEmpty() ? " xmlns" : " xmlns:" + prefix).append("=\"").append(escape(uri)).append('"');
    declared.peek().add(prefix);
    return this;
  }

  public XmlBuilder endElement() {
    String tag = open.pop();
    declared.pop();
    // Nothing was written since the start tag, so startElement a followed by endElement gives
    // <a/>.
    if (tagPending) {
      xml.append("/>");
      tagPending = false;
    } else {
      xml.append("</").append(tag).append('>');
    }
    return this;
  }

  public XmlBuilder emptyElement(String name, Namespace namespace) {
    return startElement(name, namespace).endElement();
  }

  public XmlBuilder textElement(String name, Namespace namespace, String text) {
    startElement(name, namespace);
    // Closing the tag here makes empty text give <a></a> rather than <a/>.
    closePendingTag();
    xml.append(escape(text));
    return endElement();
  }

  /** Adds ready-made XML inside the open element. */
  public XmlBuilder append(String fragment) {
    closePendingTag();
    xml.append(fragment);
    return this;
  }

  static String escape(String text) {
    // & is replaced first so that the & of the entities added after it is not escaped again;
    // apostrophes are left as they are.
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  @Override
  public String toString() {
    return xml.toString();
  }
}
