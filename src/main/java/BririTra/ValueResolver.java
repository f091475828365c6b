/*
 * Resolves the JCR text of a name or path value (prefix:local, /a:b/c) into its qualified form.
 */
package BririTra;

public interface ValueResolver {

  NodeId toNodeId(String name) throws ItemStateException;

  ItemProperties toItemProperties(String path) throws ItemStateException;
}
