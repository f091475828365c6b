/*
 * HTTP session over java.net.http. Options are "Name=Value" texts (a name alone has the value
 * ""): the settings a caller adds and, after each response, the response's headers, which
 * clearCache drops again. connect(url) sends a GET, or a POST of the input when one is set,
 * answers a Basic challenge with the user and password, and copies the body to the output when
 * one is set. One client, and so its kept-alive connections, serves every request until
 * disconnect.
 */
package BririTra;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Vector;

public class SessionOptions {

  private final Vector<String> options = new Vector<>();
  /** Index of the first option taken from the last response; -1 when there is none. */
  private int responseStart = -1;
  private HttpClient client = null;
  private boolean ready = false;
  private String url = null;
  private String host = null;
  private String protocol = null;
  private String user = null;
  private String password = null;
  private ProtocolCommand command = null;
  private ProgressCallback callback = null;
  private OutputStream output = null;
  private InputStream input = null;

  /** The owner is the component the session works for; the session itself does not use it. */
  public SessionOptions(Object owner) {
  }

  public void addOption(String option) {
    options.add(option);
  }

  public int getOptionCount() {
    return options.size();
  }

  public String getOptionName(int index) {
    String option = options.get(index);
    int eq = option.indexOf('=');
    return eq < 0 ? option : option.substring(0, eq);
  }

  public String getOptionValue(int index) {
    String option = options.get(index);
    int eq = option.indexOf('=');
    return eq < 0 ? "" : option.substring(eq + 1);
  }

  /** Open from the first connect until disconnect. */
  public boolean isOpen() {
    return client != null;
  }

  /** Whether the last request got its whole response. */
  public boolean isReady() {
    return ready;
  }

  public String getUrl() {
    return url;
  }

  public String getPath() {
    return url == null ? null : URI.create(url).getPath();
  }

  /** The last segment of the path. */
  public String getName() {
    return url == null ? null : StringUtils.extractName(getPath());
  }

  public void setHost(String host) {
    this.host = host;
  }

  public void setProtocol(String protocol) {
    this.protocol = protocol;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setCommand(ProtocolCommand command) {
    this.command = command;
  }

  public void setCallback(ProgressCallback callback) {
    this.callback = callback;
  }

  public void setOutput(OutputStream output) {
    this.output = output;
  }

  public void setInput(InputStream input) {
    this.input = input;
  }

  public void connect(String url) {
    this.url = url;
    ready = false;
    if (client == null) {
      client = HttpClient.newBuilder().authenticator(new Authenticator() {
        @Override
        protected PasswordAuthentication getPasswordAuthentication() {
          return user == null ? null : new PasswordAuthentication(user, (password == null ? "" : password).toCharArray());
        }
      }).build();
    }
    HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url));
    if (input != null) {
      InputStream body = input;
      request.POST(HttpRequest.BodyPublishers.ofInputStream(() -> body));
    }
    try {
      HttpResponse<InputStream> response = client.send(request.build(), HttpResponse.BodyHandlers.ofInputStream());
      clearCache();
      responseStart = options.size();
      response.headers().map().forEach((name, values) -> values.forEach(value -> options.add(headerName(name) + "=" + value)));
      try (InputStream body = response.body()) {
        body.transferTo(output != null ? output : OutputStream.nullOutputStream());
      }
      ready = true;
    } catch (IOException | InterruptedException e) {
      throw new TransportException(e);
    }
  }

  /** java.net.http gives header names in lower case; options carry them capitalized per word, as "Persistent-Auth". */
  private static String headerName(String name) {
    StringBuilder text = new StringBuilder(name);
    for (int i = 0; i < text.length(); i++) {
      if (i == 0 || text.charAt(i - 1) == '-') {
        text.setCharAt(i, Character.toUpperCase(text.charAt(i)));
      }
    }
    return text.toString();
  }

  /** Drops the options taken from the last response. */
  public void clearCache() {
    if (responseStart >= 0) {
      options.setSize(responseStart);
      responseStart = -1;
    }
  }

  /** Drops the command, ready for the next request on the same session. */
  public void reset() {
    command = null;
  }

  /** Closes the session: the next connect starts a new client. */
  public void disconnect() throws ConnectionException {
    client = null;
    ready = false;
  }
}
