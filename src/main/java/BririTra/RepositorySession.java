/*
 * A logged-in session of the repository service and its workspace.
 */
package BririTra;

public class RepositorySession {

  private final JcrWorkspace workspace;

  public RepositorySession(HttpRepository service, SessionInfo sessionInfo) {
    this.workspace = new JcrWorkspace(service, sessionInfo);
  }

  public JcrWorkspace getWorkspace() {
    return workspace;
  }
}
