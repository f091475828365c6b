/*
 * A WebDAV request of the repository service: method, target URI, headers and an XML body that
 * DavXmlWriter writes from the request's body object. It also reads the reply: the status check,
 * the reply's XML root and a multistatus reply.
 */
package BririTra;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;

public abstract class HttpRequestSpec {

  private final String method;
  private final String uri;
  private final Visitable body;
  private final List<HeaderEntry> headers = new ArrayList<>();

  protected HttpRequestSpec(String method, String uri, Visitable body) {
    this.method = method;
    this.uri = uri;
    this.body = body;
  }

  protected void addHeader(String name, String value) {
    headers.add(new HeaderEntry(name, value));
  }

  public String getMethod() {
    return method;
  }

  public String getUri() {
    return uri;
  }

  public List<HeaderEntry> getHeaders() {
    return headers;
  }

  /** The XML body, or null for a request without one. */
  public MessageBody getContent() {
    if (body == null) {
      return null;
    }
    String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body.accept(new DavXmlWriter(), new XmlBuilder());
    return new MessageBody(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), "text/xml; charset=UTF-8");
  }

  /** Refuses a reply whose status is not a success. */
  public void checkSuccess(HttpResult result) throws ItemStateException {
    if (result.getStatus() < 200 || result.getStatus() >= 300) {
      throw new ItemStateException(method + " " + uri + " failed with status " + result.getStatus() + ".");
    }
  }

  /** The root element of the reply body, or null for an empty body. */
  public Element getResponseElement(MessageBody body) throws IOException {
    byte[] bytes = body == null ? new byte[0] : body.getStream().readAllBytes();
    return bytes.length == 0 ? null : XmlUtils.parse(new ByteArrayInputStream(bytes));
  }

  public MultiStatus getMultiStatus(HttpResult result) throws DavException {
    try {
      Element root = getResponseElement(result.getBody());
      if (root == null || !XmlUtils.matches(root, "multistatus", DavConstants.NAMESPACE)) {
        throw new DavException("The reply to " + method + " " + uri + " is not a multistatus.");
      }
      return new MultiStatus(root);
    } catch (IOException | ActionException e) {
      throw new DavException(e.getMessage(), e);
    }
  }
}
