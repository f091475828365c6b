/*
 * The session that carries the streams: it owns the connection-level window and sends the window
 * updates the windows ask for. The transport that owns the session hands it in.
 */
package BririTra;

public interface StreamSession {

  ConnectionWindow getConnectionWindow();

  void sendWindowUpdate(boolean streamLevel, long id);
}
