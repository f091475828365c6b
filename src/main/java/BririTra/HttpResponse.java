/*
 * An HTTP response received by the repository service.
 */
package BririTra;

/**
 * The status is fixed at construction, while the body stays null until setBody, so getBody returns
 * null for a reply given no body.
 */
public class HttpResponse implements HttpResult {

  private final int status;
  private MessageBody body;

  public HttpResponse(int status) {
    this.status = status;
  }

  @Override
  public int getStatus() {
    return status;
  }

  @Override
  public MessageBody getBody() {
    return body;
  }

  public void setBody(MessageBody body) {
    this.body = body;
  }
}
