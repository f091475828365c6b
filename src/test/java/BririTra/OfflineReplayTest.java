/*
 * Logs in against an address with no server, with each HTTP exchange checked against a script file
 * and answered from it. The first script line names the expected URL and method, the line ranges
 * of the request body, response headers and response body, and the status to return; those lines
 * follow it. OfflineTestValidator keeps state across logins, so it is cleared after each test and
 * before each reuse of a script. Further tests cover XML comparison with wildcards, choosing the
 * next link from a Link header, and URL encoding.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OfflineReplayTest {

  static final String BASE = "http://127.0.0.1:1/server";
  static final String PROPFIND = "<D:propfind xmlns:D=\"DAV:\"><D:prop><D:workspace/>"
      + "<dcr:workspaceName xmlns:dcr=\"http://www.day.com/jcr/webdav/1.0\"/></D:prop></D:propfind>";
  /**
   * The reply names the workspace "default", which login reports through getWorkspaceName.
   */
  static final String REPLY = "<D:multistatus xmlns:D=\"DAV:\" xmlns:dcr=\"http://www.day.com/jcr/webdav/1.0\">"
      + "<D:response><D:href>" + BASE + "/</D:href><D:propstat><D:prop><dcr:workspaceName>default</dcr:workspaceName>"
      + "<D:workspace><D:href>" + BASE + "/default/</D:href></D:workspace></D:prop>"
      + "<D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response></D:multistatus>";

  @TempDir
  Path folder;

  @AfterEach
  void forget() {
    OfflineTestValidator.clearState();
  }

  /** Logs in with every exchange replayed from the file; nothing listens on port 1. */
  SessionInfo login(String script) throws Exception {
    Path file = folder.resolve("login.txt");
    Files.writeString(file, script);
    Hashtable<String, Object> settings = new Hashtable<>();
    settings.put("url", BASE);
    settings.put("user", "admin");
    settings.put("password", "admin");
    HttpRepository service = new HttpRepository(BASE, ItemIdFactoryProvider.getDefault(), NameFactoryProvider.getDefault(),
        PathFactoryProvider.getDefault(), new ValueFactoryImpl()) {
      @Override
      protected HttpTestContext createRequest(JcrRepository rep, HttpRequestSpec req) throws ActionException, ItemStateException {
        // Each request context is pointed at the script file by its path, so the exchange is taken
        // from that file.
        HttpTestContext context = super.createRequest(rep, req);
        context.setTestName(file.toString());
        return context;
      }
    };
    return service.login(new JcrRepository(new ConnectionSettings("", settings)), new Credentials("admin", "admin"), null);
  }

  /**
   * Fields are separated by "|" and ranges are first,last lines after this header, so 1,1 is the
   * PROPFIND body, 2,2 the Content-Type header and 3,3 the reply.
   */
  static String script(String method) {
    return "ValidateUrl=" + BASE + "/|ValidateHttpMethod=" + method + "|RequestLines=1,1|ValidateRequest=xml"
        + "|StatusCode=207|StatusMessage=Multi-Status|ResponseHeaders=2,2|ResponseLines=3,3\n"
        + PROPFIND + "\nContent-Type: text/xml; charset=UTF-8\n" + REPLY + "\n";
  }

  @Test
  void replaysTheLoginExchange() throws Exception {
    assertEquals("default", login(script("PROPFIND")).getWorkspaceName());
    // the reply read from a file beside the script, named as written
    Files.writeString(folder.resolve("Reply.xml"), REPLY);
    OfflineTestValidator.clearState();
    // StreamResponse takes the reply body from the named file in the script's folder instead of
    // from script lines.
    assertEquals("default", login(script("PROPFIND").replace("ResponseLines=3,3", "StreamResponse=Reply.xml")).getWorkspaceName());
    // a header range without a start line, or starting after its end, is a fault of the script
    for (String range : new String[] { "-1,1", "2,1" }) {
      OfflineTestValidator.clearState();
      Exception e = assertThrows(Exception.class,
          () -> login(script("PROPFIND").replace("|RequestLines", "|RequestHeaders=" + range + "|RequestLines")));
      assertTrue(e.getMessage().contains("Please make sure the RequestHeaders are set properly."), e.getMessage());
    }
  }

  @Test
  void failsOnMismatches() throws Exception {
    Exception e = assertThrows(Exception.class, () -> login(script("REPORT")));
    assertTrue(e.getMessage().contains("The submitted method does not match the expected method.\r\nLines: 2-4"), e.getMessage());

    OfflineTestValidator validator = new OfflineTestValidator(new HttpTestContext());
    ValidationFailedException d = assertThrows(ValidationFailedException.class,
        () -> validator.validateXml("<a><b>1</b><c>2</c></a>", "<a><b>1</b><c>3</c></a>", true, false, new String[0], ""));
    assertTrue(d.getMessage().contains("The value of the element 'c' does not match.") && d.getMessage().contains("Expected: 3")
        && d.getMessage().contains("Actual: 2"), d.getMessage());
    // An expected value of "*" accepts any text in that element.
    validator.validateXml("<a><b>1</b><c>anything</c></a>", "<a><b>1</b><c>*</c></a>", true, false, new String[0], "");
  }

  @Test
  void findsTheNextLink() throws Exception {
    // Only the link whose rel is next is chosen. A header without one gives an empty string, and
    // two next links are refused as ambiguous.
    assertEquals("https://h/a?page=2",
        LinkHeaderParser.findNextUrl("<https://h/a?page=2>; rel=\"next\", <https://h/a?page=1>; rel=\"prev\""));
    assertEquals("", LinkHeaderParser.findNextUrl("<https://h/a?page=1>; rel=\"prev\""));
    ValidationFailedException e = assertThrows(ValidationFailedException.class,
        () -> LinkHeaderParser.findNextUrl("<https://h/a?p=2>; rel=\"next\", <https://h/a?p=3>; rel=\"next\""));
    assertTrue(e.getMessage().startsWith("URL resolution impossible due to ambiguity."));
  }

  @Test
  void encodesUrlParts() {
    // The colon becomes a lower-case %3a while the slash is kept.
    assertEquals("/jcr%3aroot", UrlEncoder.encodePathSegment("/jcr:root"));
    // A "%" followed by only one hex digit at the end of input is refused.
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> UrlEncoder.decodeComponent("abc%4"));
    assertEquals("Premature end of escape sequence at end of input", e.getMessage());
  }
}
