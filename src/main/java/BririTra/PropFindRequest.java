/*
 * A PROPFIND request for the given properties at the given depth.
 */
package BririTra;

public class PropFindRequest extends HttpRequestSpec {

  public PropFindRequest(String uri, RequestParams properties, int depth) {
    super("PROPFIND", uri, new PropFind(PropFind.Type.PROP, properties));
    addHeader("Depth", String.valueOf(depth));
  }
}
