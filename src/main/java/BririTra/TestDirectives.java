/*
 * The directives of one line of an offline replay file: 1-based line ranges of the scripted
 * request and response parts (-1 when absent), the checks to run and the reply to give.
 */
package BririTra;

public class TestDirectives {

  public String[] lines;
  public int requestHeadersStart = -1;
  public int requestHeadersEnd = -1;
  public int requestLinesStart = -1;
  public int requestLinesEnd = -1;
  public int responseHeadersStart = -1;
  public int responseHeadersEnd = -1;
  public int responseLinesStart = -1;
  public int responseLinesEnd = -1;
  public String validateType = "text";
  public boolean caseSensitive = true;
  public boolean ignoreOrder;
  public boolean validateRequestHeaders;
  public boolean encodeRequest;
  public boolean encodeResponse;
  public boolean normalizeNewlines;
  public boolean fireDisconnect;
  public boolean fireTimeout;
  public boolean resetConnection;
  public boolean interrupted;
  public boolean incompleteResponse;
  public String statusCode;
  public String statusMessage;
  public String expectedUrl;
  public String streamResponseFile;
  public String[] skipHeaders = new String[0];
  public String[] disallowedHeaders = new String[0];
  public String[] skipUrlParameters = new String[0];
  public String[] skipRequestElements = new String[0];
  private String method;

  public String getMethod() {
    return method;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  /** A header range or a list of headers that must not be sent. */
  public boolean hasRequestHeaders() {
    return requestHeadersEnd != -1 || disallowedHeaders.length > 0;
  }

  public boolean hasRequestLines() {
    return requestLinesEnd != -1;
  }

  public boolean hasResponseHeaders() {
    return responseHeadersEnd != -1;
  }

  public boolean hasResponseLines() {
    return responseLinesEnd != -1;
  }
}
