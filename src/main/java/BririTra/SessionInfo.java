/*
 * A logged-in session: its workspace and the repository connection it belongs to.
 */
package BririTra;

public interface SessionInfo {

  String getWorkspaceName();

  JcrRepository getRepository();

  /** Readies the session for the calling thread; over HTTP there is nothing to do. */
  default void open() {
  }
}
