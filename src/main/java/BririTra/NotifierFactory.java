/*
 * The node type registry of a session: on first use it registers every node type the server
 * gives in an effective node type cache, keyed by the set of node types each definition names.
 */
package BririTra;

public class NotifierFactory implements ChangeNotifier, StateSource {

  private final ItemFetcher nodeTypes;
  private EffectiveNodeTypeCache effective;

  private NotifierFactory(ItemFetcher nodeTypes) {
    this.nodeTypes = nodeTypes;
  }

  public static NotifierFactory create(ItemFetcher nodeTypes, EventHub hub) {
    return new NotifierFactory(nodeTypes);
  }

  @Override
  public synchronized EffectiveNodeTypeProvider getEffectiveNodeTypeProvider() throws ItemStateException {
    if (effective == null) {
      EffectiveNodeTypeCache cache = new EffectiveNodeTypeCache();
      for (SafeIterator<NodeType> it = nodeTypes.fetchChanges(); it.hasNext();) {
        cache.register(it.next());
      }
      effective = cache;
    }
    return effective;
  }
}
