/*
 * Everything one HTTP exchange needs: URL, request headers and body, Basic credentials and the
 * timeout in seconds (0 for none).
 */
package BririTra;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HttpTestContext {

  private String url;
  private final List<HeaderEntry> headers = new ArrayList<>();
  private String contentType;
  private InputStream content;
  private String userName;
  private String password;
  private int timeout;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public List<HeaderEntry> getHeaders() {
    return headers;
  }

  public void addHeader(String name, String value) {
    headers.add(new HeaderEntry(name, value));
  }

  public String getContentType() {
    return contentType;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  public InputStream getContent() {
    return content;
  }

  public void setContent(InputStream content) {
    this.content = content;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public int getTimeout() {
    return timeout;
  }

  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  /** Where the response body is also written, or null. */
  private java.io.OutputStream outputStream;

  public java.io.OutputStream getOutputStream() {
    return outputStream;
  }

  public void setOutputStream(java.io.OutputStream outputStream) {
    this.outputStream = outputStream;
  }
}
