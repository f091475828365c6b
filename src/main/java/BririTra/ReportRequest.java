/*
 * A REPORT request with a report element as its body.
 */
package BririTra;

public class ReportRequest extends HttpRequestSpec {

  public ReportRequest(String uri, ReportInfo info) {
    super("REPORT", uri, info);
    addHeader("Depth", "0");
  }
}
