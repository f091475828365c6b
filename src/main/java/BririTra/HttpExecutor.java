/*
 * Runs one HTTP exchange of a context over java.net.http, any method included, with preemptive
 * Basic authentication when the context has a user. Response headers go to the header collector;
 * the status code stays available afterwards, and the body is also written to the context's output
 * stream when it has one.
 */
package BririTra;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public class HttpExecutor {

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
    HttpRequest.Builder request = HttpRequest.newBuilder(uri);
    for (HeaderEntry header : context.getHeaders()) {
      request.header(header.getName(), header.getValue());
    }
    if (context.getContentType() != null) {
      request.header("Content-Type", context.getContentType());
    }
    if (context.getUserName() != null) {
      String credentials = context.getUserName() + ":" + (context.getPassword() == null ? "" : context.getPassword());
      request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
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
}
