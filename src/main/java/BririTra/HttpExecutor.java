/*
 * Runs one HTTP exchange of a context over java.net.http, any method included, with preemptive
 * Basic authentication when the context has a user. Response headers go to the header collector;
 * the status code stays available afterwards, and the body is also written to the context's output
 * stream when it has one. A context with a test name is replayed from its file
 * by OfflineTestValidator, which answers through this executor as its HttpResponseWriter.
 */
package BririTra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.time.Duration;
import java.util.List;
import java.util.Map;

public class HttpExecutor implements HttpResponseWriter {

  private static final HttpClient CLIENT = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build();

  private final HttpTestContext context;
  private final URI uri;
  private HeaderCollector collector;
  private int responseCode;

  public HttpExecutor(HttpTestContext context) throws ActionException {
    this.context = context;
    try {
      this.uri = URI.create(context.getUrl());
    } catch (IllegalArgumentException e) {
      throw new ActionException("HttpExecutor", "Invalid URL '" + context.getUrl() + "'.", e);
    }
  }

  public void setHeaderCollector(HeaderCollector collector) {
    this.collector = collector;
  }

  public int getResponseCode() {
    return responseCode;
  }

  /** Sends the request and returns the response body; the status is left in getResponseCode. */
  public byte[] execute(String method) throws ActionException {
    if (context.getTestName() != null) {
      return replay(method);
    }
    HttpRequest.Builder request = HttpRequest.newBuilder(uri);
    for (Map.Entry<String, String> header : context.getRequestHeaders().entrySet()) {
      request.header(header.getKey(), header.getValue());
    }
    if (context.getTimeout() > 0) {
      request.timeout(Duration.ofSeconds(context.getTimeout()));
    }
    request.method(method, context.getContent() == null ? HttpRequest.BodyPublishers.noBody()
        : HttpRequest.BodyPublishers.ofInputStream(context::getContent));
    try {
      java.net.http.HttpResponse<byte[]> response = CLIENT.send(request.build(), java.net.http.HttpResponse.BodyHandlers.ofByteArray());
      responseCode = response.statusCode();
      if (context.getOutputStream() != null) {
        context.getOutputStream().write(response.body());
      }
      if (collector != null) {
        for (Map.Entry<String, List<String>> header : response.headers().map().entrySet()) {
          for (String value : header.getValue()) {
            collector.onHeader(header.getKey(), value);
          }
        }
      }
      return response.body();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new ActionException("HttpExecutor", "Interrupted: " + method + " " + uri, e);
    } catch (Exception e) {
      throw new ActionException("HttpExecutor", method + " " + uri + " failed: " + StringUtils.toMessage(e), e);
    }
  }

  private byte[] replay(String method) throws ActionException {
    OutputStream target = context.getOutputStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    context.setOutputStream(body);
    try {
      byte[] postData = context.getContent() == null ? null : context.getContent().readAllBytes();
      new OfflineTestValidator(context).validate(this, method, postData);
      context.setOutputStream(target);
      if (target != null) {
        target.write(body.toByteArray());
      }
    } catch (ValidationFailedException | IOException e) {
      throw new ActionException("HttpExecutor", StringUtils.toMessage(e), e);
    }
    return body.toByteArray();
  }

  public void fireStatus(String version, int code, String message) {
    responseCode = code;
  }

  /** Replayed response headers arrive as properties and go on to the header collector. */
  public void setProperty(String name, String value) {
    String prefix = "HttpOfflineTestResponseHeaders:";
    if (collector != null && name.startsWith(prefix)) {
      collector.onHeader(name.substring(prefix.length()), value);
    }
  }

  public void fireSetCookie(String name, String value, String domain, String path, String expires, boolean secure) {
    context.getCookies().add(name + "=" + value);
  }

  public void fireStartTransfer(int direction) {
  }

  public void fireTransfer(int direction, int length, int percent, byte[] data) {
  }

  public void fireEndTransfer(int direction) {
  }

  public void fireConnectionError(int code, String message) {
  }
}
