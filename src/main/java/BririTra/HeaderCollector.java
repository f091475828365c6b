/*
 * Runs an exchange through an executor and receives its response headers. A reply with an error
 * status (400 and up) fails with ActionException; its body stays readable through
 * getResponseBytes so the caller can look for the server's error document.
 */
package BririTra;

public class HeaderCollector {

  private byte[] responseBytes;

  /** Called for each response header; subclasses look at the ones they need. */
  public void onHeader(String name, String value) {
  }

  public byte[] execute(HttpExecutor executor, String method) throws ActionException {
    responseBytes = executor.execute(method);
    int status = executor.getResponseCode();
    if (status >= 400) {
      throw new ActionException("HttpExecutor", "The server answered " + method + " with status " + status + " "
          + new DavStatus(status).getReason() + ".");
    }
    return responseBytes;
  }

  /** The body of the last response, also after a failure; null before any response. */
  public byte[] getResponseBytes() {
    return responseBytes;
  }
}
