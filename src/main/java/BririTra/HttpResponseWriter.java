/*
 * Receives the events of an HTTP exchange as a server would produce them; direction 0 is the
 * request, 1 the response.
 */
package BririTra;

public interface HttpResponseWriter {

  void fireStartTransfer(int direction);

  void fireTransfer(int direction, int length, int percent, byte[] data);

  void fireEndTransfer(int direction);

  void fireStatus(String version, int code, String message);

  void fireConnectionError(int code, String message);

  void fireSetCookie(String name, String value, String domain, String path, String expires, boolean secure);

  void setProperty(String name, String value);
}
