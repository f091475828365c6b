/*
 * The item state manager of a session's change poller, bound to its node type registry, service
 * and session.
 */
package BririTra;

public class StateResolver implements ItemStateManager {

  public StateResolver(StateSource registry, RepositoryService service, SessionInfo session) {
  }
}
