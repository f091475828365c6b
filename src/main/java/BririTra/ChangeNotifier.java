/*
 * The node type registry of a session: the node types read from the server, keyed by sets of node
 * types.
 */
package BririTra;

public interface ChangeNotifier {

  EffectiveNodeTypeProvider getEffectiveNodeTypeProvider() throws ItemStateException;
}
