/*
 * Drives the HTTP repository service directly against a local repository server. It covers login
 * to the default workspace, descriptor caching, namespace mapping, node type reading, and how
 * server errors and HTML replies reach the caller. One session is logged in before all tests and
 * shared, while the JDBC connections opened in some tests check how the driver reports refused
 * logins.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RepositoryServiceTest {

  static String url;
  static HttpRepository service;
  static JcrRepository repository;
  static SessionInfo session;

  /**
   * Builds repository settings for the shared URL with user admin and the given password; the
   * descriptor test passes a wrong one to show no second request is made.
   */
  static JcrRepository repository(String password) {
    Hashtable<String, Object> settings = new Hashtable<>();
    settings.put("url", url);
    settings.put("user", "admin");
    settings.put("password", password);
    return new JcrRepository(new ConnectionSettings("", settings));
  }

  @BeforeAll
  static void login() throws Exception {
    url = RepositoryServer.start(0);
    repository = repository("admin");
    // built as RepositoryUtils builds the connection's service
    service = new HttpRepository(url, ItemIdFactoryProvider.getDefault(), NameFactoryProvider.getDefault(),
        PathFactoryProvider.getDefault(), new ValueFactoryImpl());
    session = service.login(repository, new Credentials("admin", "admin"), null);
  }

  @Test
  void logsInToTheDefaultWorkspace() {
    assertEquals("default", session.getWorkspaceName());
    SQLException e = assertThrows(SQLException.class,
        () -> DriverManager.getConnection("jdbc:adobeexperiencemanager:URL=" + url + ";User=admin;Password=wrong"));
    // A wrong password reaches the caller as a SQLException whose message contains the HTTP status
    // 401.
    assertTrue(e.getMessage().contains("401"), e.getMessage());
  }

  @Test
  void readsDescriptorsOnce() throws Exception {
    HashMap<String, Value[]> descriptors = service.getRepositoryDescriptors(repository);
    assertEquals("Jackrabbit", descriptors.get("jcr.repository.name")[0].getString());
    // a second request would fail with these credentials
    assertSame(descriptors, service.getRepositoryDescriptors(repository("wrong")));
  }

  @Test
  void mapsNamespaces() throws Exception {
    assertEquals("http://www.jcp.org/jcr/nt/1.0", service.getNamespaceUri(session, "nt"));
    assertEquals("mix", service.getNamespacePrefix(session, "http://www.jcp.org/jcr/mix/1.0"));
    // An unknown prefix throws NamespaceException rather than returning null.
    assertThrows(NamespaceException.class, () -> service.getNamespaceUri(session, "zzz"));
  }

  @Test
  void readsNodeTypes() throws Exception {
    // Walks the whole iterator; if mix:title were absent, title would stay null and the isMixin
    // check would throw NullPointerException.
    SafeIterator<NodeType> types = service.getAllNodeTypes(session);
    NodeType title = null;
    while (types.hasNext()) {
      NodeType type = types.next();
      if (type.getName().equals("mix:title")) {
        title = type;
      }
    }
    assertTrue(title.isMixin());
    NameResolver resolver = service.getSessionResolver(session);
    assertEquals(2, title.getPropertyDefinitions().length);
    // Definition names are formatted through the session resolver to get the prefixed jcr: form.
    assertEquals("jcr:title", resolver.formatName(title.getPropertyDefinitions()[0].getName()));
    assertEquals("jcr:description", resolver.formatName(title.getPropertyDefinitions()[1].getName()));
  }

  @Test
  void mapsServerErrors() throws Exception {
    ItemStateException e = assertThrows(ItemStateException.class,
        () -> service.executeQuery(session, "SELEC * FROM x", "JCR-SQL2", null, -1, -1, null));
    assertTrue(e.getMessage().contains("expected: SELECT"), e.getMessage());

    // A throwaway server on a free local port answers every path with a small HTML page, to see
    // how the driver treats a reply that does not come from a repository.
    HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    html.createContext("/", exchange -> {
      byte[] page = "<html><body>Welcome</body></html>".getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "text/html");
      exchange.sendResponseHeaders(200, page.length);
      exchange.getResponseBody().write(page);
      exchange.close();
    });
    html.start();
    try {
      SQLException refused = assertThrows(SQLException.class, () -> DriverManager.getConnection(
          "jdbc:adobeexperiencemanager:URL=http://127.0.0.1:" + html.getAddress().getPort() + "/;User=admin;Password=admin"));
      assertEquals("Unexpected HTML response received from server.", refused.getMessage());
    } finally {
      html.stop(0);
    }
  }
}
