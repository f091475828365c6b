/*
 * The name factory: makes qualified names from a namespace URI and a local name, or from their
 * text form {uri}local.
 */
package BririTra;

public class NameFactory {

  public NodeId create(String namespaceUri, String localName) {
    return new NodeId(namespaceUri == null ? "" : namespaceUri, localName);
  }

  /** Reads {uri}local, or a plain local name in the empty namespace. */
  public NodeId decode(String text) {
    if (text.startsWith("{")) {
      int end = text.indexOf('}');
      if (end == -1 || end == text.length() - 1) {
        throw new IllegalArgumentException("Not a qualified name: " + text);
      }
      return create(text.substring(1, end), text.substring(end + 1));
    }
    if (text.isEmpty()) {
      throw new IllegalArgumentException("Empty name.");
    }
    return create("", text);
  }
}
