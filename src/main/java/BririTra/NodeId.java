/*
 * A qualified name: namespace URI and local name. Its text form is {uri}local, or the local name
 * alone in the empty namespace.
 */
package BririTra;

public final class NodeId {

  private final String namespaceUri;
  private final String localName;

  NodeId(String namespaceUri, String localName) {
    this.namespaceUri = namespaceUri;
    this.localName = localName;
  }

  public String getNamespaceUri() {
    return namespaceUri;
  }

  public String getLocalName() {
    return localName;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof NodeId && ((NodeId) other).namespaceUri.equals(namespaceUri)
        && ((NodeId) other).localName.equals(localName);
  }

  @Override
  public int hashCode() {
    return 31 * namespaceUri.hashCode() + localName.hashCode();
  }

  @Override
  public String toString() {
    return namespaceUri.isEmpty() ? localName : "{" + namespaceUri + "}" + localName;
  }
}
