/*
 * Everything one HTTP exchange needs: URL, request headers and body, Basic credentials and the
 * timeout in seconds (0 for none). With a test name (the path of a replay file) the exchange is
 * played from that file instead of the network, and the reply body goes to the output stream.
 */
package BririTra;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Hashtable;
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

  private String testName;
  private OutputStream outputStream;
  private final List<String> cookies = new ArrayList<>();

  public String getTestName() {
    return testName;
  }

  public void setTestName(String testName) {
    this.testName = testName;
  }

  public OutputStream getOutputStream() {
    return outputStream;
  }

  public void setOutputStream(OutputStream outputStream) {
    this.outputStream = outputStream;
  }

  /** Cookies set by replies, as name=value. */
  public List<String> getCookies() {
    return cookies;
  }

  public String getCharset() {
    return "UTF-8";
  }

  /** The transfer buffer size; 0 leaves the default. */
  public int getBufferSize() {
    return 0;
  }

  /** Bodies are text lines, joined with CRLF when replayed. */
  public boolean isRawContent() {
    return false;
  }

  /** No extra settings: replayed output streams are closed after the transfer. */
  public List<String> getConfigSettings() {
    return null;
  }

  /** The headers added by the caller. */
  public Hashtable<String, String> getCustomHeaders() {
    Hashtable<String, String> custom = new Hashtable<>();
    for (HeaderEntry header : headers) {
      custom.put(header.getName(), header.getValue());
    }
    return custom;
  }

  /** Every header the request carries: the caller's, the content type and Basic credentials. */
  public Hashtable<String, String> getRequestHeaders() {
    Hashtable<String, String> request = getCustomHeaders();
    if (contentType != null) {
      request.put("Content-Type", contentType);
    }
    if (userName != null) {
      String credentials = userName + ":" + (password == null ? "" : password);
      request.put("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
    }
    return request;
  }
}
