/*
 * A REPORT request with a report element as its body.
 */
package BririTra;

public class RequestExecutor extends HttpRequestSpec {

  public RequestExecutor(String uri, PropFindRequest info) {
    super("REPORT", uri, info);
    addHeader("Depth", "0");
  }
}
