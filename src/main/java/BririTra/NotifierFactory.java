/*
 * The node type registry of a session: on first use it registers every node type the server
 * gives in an effective node type cache, as a definition holding its name, declared supertypes, mixin
 * flag and property definitions, keyed by the node type.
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
        NodeType type = it.next();
        cache.register(new AccessPolicy(type.getId(), type.getSupertypes(), null, type.isMixin(), false, true, false, null,
            type.getPropertyDefinitions(), PrivilegeDefaults.PRIVILEGES));
      }
      effective = cache;
    }
    return effective;
  }
}
