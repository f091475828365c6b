/*
 * Converts names between JCR text and qualified names through a namespace resolver:
 * prefix:local, {uri}local and a plain local name in the empty namespace.
 */
package BririTra;

public class DefaultNameMapper {

  private final NameFactory names;
  private final NamespaceResolver namespaces;

  public DefaultNameMapper(NameFactory names, NamespaceResolver namespaces) {
    this.names = names;
    this.namespaces = namespaces;
  }

  /**
   * The brace form is checked before the colon, so a URI containing colons, as in {urn:a:b}title,
   * is not split at them. "{}x" yields an empty URI and local name x. A missing '}', or nothing
   * after it, is refused, as are ":x" and "x:". A prefix is turned into its URI through the
   * namespace resolver.
   */
  public NodeId parseName(String name) throws NodeIdException, NamespaceException {
    if (name == null || name.isEmpty()) {
      throw new NodeIdException("Empty name.");
    }
    if (name.startsWith("{")) {
      int end = name.indexOf('}');
      if (end == -1 || end == name.length() - 1) {
        throw new NodeIdException("Invalid name '" + name + "'.");
      }
      return names.create(name.substring(1, end), name.substring(end + 1));
    }
    int colon = name.indexOf(':');
    if (colon == -1) {
      return names.create("", name);
    }
    if (colon == 0 || colon == name.length() - 1) {
      throw new NodeIdException("Invalid name '" + name + "'.");
    }
    return names.create(namespaces.getUri(name.substring(0, colon)), name.substring(colon + 1));
  }

  public String formatName(NodeId name) throws NamespaceException {
    // A name in the empty namespace prints bare, and any other gets its resolver prefix, so the
    // {uri} form is never produced.
    if (name.getNamespaceUri().isEmpty()) {
      return name.getLocalName();
    }
    return namespaces.getPrefix(name.getNamespaceUri()) + ":" + name.getLocalName();
  }
}
