/*
 * Resolves the definitions of a session's items through its service, session and item states.
 */
package BririTra;

public class NodeResolver {

  public NodeResolver(RepositoryService service, SessionInfo session, ItemStateManager states, Session context) {
  }
}
