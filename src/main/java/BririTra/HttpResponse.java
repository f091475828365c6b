/*
 * An HTTP response received by the repository service.
 */
package BririTra;

public class HttpResponse implements HttpResult {

  private final int status;
  private ResponseBody body;

  public HttpResponse(int status) {
    this.status = status;
  }

  @Override
  public int getStatus() {
    return status;
  }

  @Override
  public ResponseBody getBody() {
    return body;
  }

  public void setBody(ResponseBody body) {
    this.body = body;
  }
}
