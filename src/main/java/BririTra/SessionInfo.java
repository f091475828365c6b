/*
 * A logged-in session: its workspace and the repository connection it belongs to.
 */
package BririTra;

public interface SessionInfo {

  String getWorkspaceName();

  JcrRepository getRepository();
}
