/*
 * Converts names and paths between their JCR text (prefix:local, /a:b/c[2]) and their qualified
 * form. As a ValueResolver it resolves name and path values by the same rules.
 */
package BririTra;

public interface NameResolver extends ValueResolver {

  NodeId parseName(String name) throws NodeIdException, NamespaceException;

  String formatName(NodeId name) throws NamespaceException;

  ItemProperties getPath(String path) throws PathException, NodeIdException, NamespaceException;

  ItemProperties parsePath(String path, boolean normalize) throws PathException, NodeIdException, NamespaceException;

  String formatPath(ItemProperties path) throws NamespaceException;

  @Override
  default NodeId toNodeId(String name) throws ItemStateException {
    try {
      return parseName(name);
    } catch (NodeIdException | NamespaceException e) {
      throw new NodeLookupException(e);
    }
  }

  @Override
  default ItemProperties toItemProperties(String path) throws ItemStateException {
    try {
      return getPath(path);
    } catch (PathException | NodeIdException | NamespaceException e) {
      throw new PropertyLookupException(e);
    }
  }
}
