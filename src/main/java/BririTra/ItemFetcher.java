/*
 * Reads node types from the repository: all of them, or those named.
 */
package BririTra;

public interface ItemFetcher {

  SafeIterator<NodeType> fetchChanges() throws ItemStateException;

  SafeIterator<NodeType> fetchChangesFor(NodeId[] nodeTypes) throws ItemStateException;
}
