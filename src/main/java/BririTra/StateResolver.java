/*
 * The item state manager of a session's change poller, bound to its node type registry, service
 * and session. It makes a property's state from the property read through the service.
 */
package BririTra;

public class StateResolver implements ItemStateManager {

  private final RepositoryService service;
  private final SessionInfo session;

  public StateResolver(StateSource registry, RepositoryService service, SessionInfo session) {
    this.service = service;
    this.session = session;
  }

  @Override
  public ItemState createItemState(ItemPath id, ItemStateView entry) throws ItemStateException {
    return new MultiValueState(entry, (PropertyData) service.fetchItem(session, id), null, this);
  }
}
