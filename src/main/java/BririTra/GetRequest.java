/*
 * A GET request without a body.
 */
package BririTra;

public class GetRequest extends HttpRequestSpec {

  public GetRequest(String uri) {
    super("GET", uri, null);
  }
}
