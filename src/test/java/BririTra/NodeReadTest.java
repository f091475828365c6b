/*
 * Reads repository content through JsonNodeRepository against a server started by
 * RepositoryServer.start. It covers name and path resolution including identifier paths, fetching
 * a node with its properties and children, binary loading, typed value creation, and the XML
 * written for search requests and responses. login runs once and shares the service, session and
 * resolver with every test. fetch resolves a path string, builds an item id from it, and drains
 * the returned items into a list. property finds a property by its parsed name, so callers pass
 * prefixed names such as jcr:title.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NodeReadTest {

  static String url;
  static JsonNodeRepository service;
  static SessionInfo session;
  static NameResolver resolver;

  @BeforeAll
  static void login() throws Exception {
    url = RepositoryServer.start(0);
    Hashtable<String, Object> settings = new Hashtable<>();
    settings.put("url", url);
    settings.put("user", "admin");
    settings.put("password", "admin");
    // built as RepositoryUtils builds the connection's service
    service = new JsonNodeRepository(url, null, null);
    // The session is tied to a JcrRepository built from the same URL and credentials as the
    // service.
    session = service.login(new JcrRepository(new ConnectionSettings("", settings)), new Credentials("admin", "admin"), null);
    resolver = service.getSessionResolver(session);
  }

  static List<Node> fetch(String path) throws Exception {
    return fetch(service, path);
  }

  static List<Node> fetch(JsonNodeRepository service, String path) throws Exception {
    List<Node> items = new ArrayList<>();
    service.fetchItem(session, service.getItemIdFactory().itemIdOf(null, resolver.getPath(path))).forEachRemaining(items::add);
    return items;
  }

  static ImportedProperty property(ImportedNode node, String name) throws Exception {
    for (ImportedProperty property : node.getProperties()) {
      // Names are compared in expanded form, so the prefix in the argument must be one the
      // resolver knows.
      if (property.getPath().getNodeId().equals(resolver.parseName(name))) {
        return property;
      }
    }
    // Gives null when no property matches, so a misspelled name fails later in the calling test.
    return null;
  }

  @Test
  void resolvesNamesAndIdentifierPaths() throws Exception {
    // parseName expands the prefix into its namespace in braces, and formatName turns that form
    // back into the prefixed name.
    assertEquals("{http://www.jcp.org/jcr/1.0}content", resolver.parseName("jcr:content").toString());
    assertEquals("jcr:content", resolver.formatName(resolver.parseName("{http://www.jcp.org/jcr/1.0}content")));
    String uuid = ((ImportedNode) fetch("/demo/ref").get(0)).getKey().getUniqueId();
    assertNotNull(uuid);
    // A bracketed unique id resolves to the node's own path, and a following ".." steps up to the
    // parent.
    assertEquals("/demo/ref", resolver.formatPath(resolver.getPath("[" + uuid + "]")));
    assertEquals("/demo", resolver.formatPath(resolver.parsePath("[" + uuid + "]/..", true)));
    // Fetching by unique id alone reaches the same node as fetching by its path.
    ImportedNode byId = (ImportedNode) service.fetchItem(session, service.getItemIdFactory().itemIdOf(uuid)).next();
    assertEquals("/demo/ref", resolver.formatPath(byId.getPath()));
    // An id that no node has raises PathException with just the id as its message.
    PathException unknown = assertThrows(PathException.class, () -> resolver.getPath("[0b7a7530-9c8b-4e6f-a3b2-000000000000]"));
    assertEquals("0b7a7530-9c8b-4e6f-a3b2-000000000000", unknown.getMessage());
  }

  @Test
  void readsANodeAsJson() throws Exception {
    List<Node> items = fetch("/demo");
    ImportedNode demo = (ImportedNode) items.get(0);
    assertEquals("/demo", resolver.formatPath(demo.getPath()));
    ImportedProperty title = property(demo, "jcr:title");
    assertEquals(1, title.getType());
    assertEquals("Hello", title.getValues()[0].getString());
    assertEquals(7, property(demo, "jcr:mixinTypes").getType());
    // Only the single child ref is named under demo.
    assertEquals(1, demo.getChildren().size());
    assertEquals("ref", resolver.formatName(demo.getChildren().get(0).name()));
    // the root once, then its properties; the child below the depth is named, not listed
    assertEquals(1 + demo.getProperties().length, items.size());
    assertTrue(items.contains(title));
    // one level deeper the child is listed in full before the node's own properties
    List<Node> deep = fetch(new JsonNodeRepository(url, null, (path, names) -> 1), "/demo");
    // The fully read child comes just before the root's own properties, so it sits that many
    // places before the end of the list.
    ImportedNode ref = (ImportedNode) deep.get(deep.size() - 1 - demo.getProperties().length);
    assertEquals("/demo/ref", resolver.formatPath(ref.getPath()));
    // The child named in the root and the child read in full share one key.
    assertEquals(ref.getKey(), ((ImportedNode) deep.get(0)).getChildren().get(0).key());

    ItemStateException missing = assertThrows(ItemStateException.class, () -> fetch("/nope"));
    // The HTTP status of the failed read appears in the exception message.
    assertTrue(missing.getMessage().contains("404"), missing.getMessage());
  }

  @Test
  void readsBinaryValuesAndTypes() throws Exception {
    ImportedProperty data = property((ImportedNode) fetch("/files").get(0), "data");
    assertEquals(2, data.getType());
    // getString on a binary value returns its content as text.
    assertEquals("BINDATA123", data.getValues()[0].getString());

    BinaryLoader loader = new BinaryLoader(session);
    // The property URL has its path segments URL-encoded, so jcr:root is written jcr%3aroot.
    assertEquals(2, loader.getType(url + "/default/jcr%3aroot/files/data"));
    InputStream[] content = new InputStream[1];
    // The stream arrives through the callback, so it is kept in a one-element array to be read
    // after the call.
    loader.loadBinary(url + "/default/jcr%3aroot/files/data", -1, stream -> content[0] = stream);
    assertEquals("BINDATA123", new String(content[0].readAllBytes(), StandardCharsets.UTF_8));
    // Asking for a property type at a node URL fails, with a message naming that URL.
    ItemStateException node = assertThrows(ItemStateException.class, () -> loader.getType(url + "/default/jcr%3aroot/files"));
    assertEquals("Internal error. Cannot retrieve property type at " + url + "/default/jcr%3aroot/files", node.getMessage());
  }

  @Test
  void createsTypedValues() throws Exception {
    ValueFactory factory = service.getValueFactory();
    Value answer = factory.createTyped("42", 3);
    assertEquals(3, answer.getType());
    assertEquals("42", answer.getString());
    // A true boolean gives the shared ValueImpl.TRUE instance, not a new value.
    assertSame(ValueImpl.TRUE, factory.createTyped("true", 6));
    // The date is read straight from the server's repository, so the fetched value and a value
    // made from that string can be compared exactly.
    javax.jcr.Session jcr = RepositoryServer.Servlet.repository.login(new javax.jcr.SimpleCredentials("admin", "admin".toCharArray()));
    String created = jcr.getProperty("/created/jcr:created").getString();
    jcr.logout();
    assertEquals(created, property((ImportedNode) fetch("/created").get(0), "jcr:created").getValues()[0].getString());
    assertEquals(created, factory.createTyped(created, 5).getString());
    // A null string is refused before any type conversion.
    IllegalArgumentException none = assertThrows(IllegalArgumentException.class, () -> factory.createTyped(null, 1));
    assertEquals("Cannot create QValue from null value.", none.getMessage());
  }

  @Test
  void writesSearchRequests() {
    SearchRequest request = new SearchRequest("JCR-SQL2", NsConstants.NAMESPACE, "SELECT * FROM [nt:base]", null);
    request.setLimit(10);
    // setLimit adds a limit element holding nresults after the query element.
    assertEquals("<D:searchrequest xmlns:D=\"DAV:\"><dcr:JCR-SQL2 xmlns:dcr=\"http://www.day.com/jcr/webdav/1.0\">"
        + "SELECT * FROM [nt:base]</dcr:JCR-SQL2><D:limit><D:nresults>10</D:nresults></D:limit></D:searchrequest>",
        request.accept(new DavXmlWriter(), new XmlBuilder()).toString());
    // Visiting an element the writer has no case for throws rather than writing nothing.
    assertThrows(UnsupportedOperationException.class, () -> new DavXmlWriter().visitUnsupported(new OpaqueElement(), new XmlBuilder()));

    String response = "<D:response xmlns:D=\"DAV:\"><D:href>/a</D:href><D:status>HTTP/1.1 200 OK</D:status>"
        + "<D:responsedescription>done</D:responsedescription></D:response>";
    DavResponse parsed = new DavResponse(XmlUtils.parse(new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8))));
    // Writing a parsed response gives back the same XML text, including its namespace declaration.
    assertEquals(response, new DavXmlWriter().visitResponse(parsed, new XmlBuilder()).toString());
    // a property holding another property writes the inner one
    TypedProperty<Object> inner = new TypedProperty<>(new PropertyName("b", DavConstants.NAMESPACE), "1");
    TypedProperty<Object> outer = new TypedProperty<>(new PropertyName("a", DavConstants.NAMESPACE), inner);
    // The outer element is dropped and only the inner property is written.
    assertEquals("<D:b xmlns:D=\"DAV:\">1</D:b>", new DavXmlWriter().visitTypedProperty(outer, new XmlBuilder()).toString());
  }
}
