/*
 * Exercises the JDBC driver through DriverManager against a repository server started once for the
 * whole class. The connection URL carries the server address and credentials as key=value pairs
 * joined by semicolons. The tests cover metadata read back from an open connection, the refusal of
 * unknown property names (and the novalidation prefix that lifts it), and the ordered property
 * list that getPropertyInfo describes.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DriverTest {

  static String URL;

  @BeforeAll
  static void startServer() throws Exception {
    // Port 0 lets the server choose a free port; the URL it returns is built into the connection
    // string shared by every test.
    URL = "jdbc:adobeexperiencemanager:URL=" + RepositoryServer.start(0) + ";User=admin;Password=admin";
  }

  @Test
  void connectsThroughDriverManager() throws Exception {
    try (Connection conn = DriverManager.getConnection(URL)) {
      DatabaseMetaData meta = conn.getMetaData();
      assertEquals("26.0", meta.getDriverVersion());
      assertEquals("admin", meta.getUserName());
      // The password is masked in the URL that metadata reports, so only the masked form is
      // checked.
      assertTrue(meta.getURL().endsWith("Password=*****"), meta.getURL());
      assertFalse(conn.isClosed());
      conn.close();
      assertTrue(conn.isClosed());
    }
    // A URL with another subprotocol makes connect return null, following the JDBC contract, so
    // DriverManager can try other drivers.
    assertNull(new AdobeExperienceManagerDriver().connect("jdbc:mysql://h/db", new Properties()));
  }

  @Test
  void refusesUnknownPropertyUnlessValidationIsOff() throws Exception {
    SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(URL + ";Usr=a"));
    // The message quotes the unknown name in lower case, 'usr', though it was given as Usr.
    assertTrue(e.getMessage().contains("'usr'"), e.getMessage());
    Properties props = new Properties();
    props.setProperty("Usr", "a");
    // Unknown names passed in Properties are refused the same way as names in the URL.
    assertThrows(SQLException.class, () -> DriverManager.getConnection(URL, props));
    // substring(28) strips the 28-character "jdbc:adobeexperiencemanager:" prefix, so the rest of
    // the URL follows the novalidation prefix and Usr is accepted.
    DriverManager.getConnection("jdbc:adobeexperiencemanager:novalidation:" + URL.substring(28) + ";Usr=a").close();
  }

  @Test
  void describesPropertiesInOrder() throws Exception {
    Properties props = new Properties();
    props.setProperty("timeout", "30");
    DriverPropertyInfo[] infos = DriverManager.getDriver("jdbc:adobeexperiencemanager:").getPropertyInfo("jdbc:adobeexperiencemanager:User=bob", props);
    // All 51 properties are listed in a fixed order whether or not they are set; values come from
    // the URL and the Properties.
    assertEquals(51, infos.length);
    assertEquals("AuthScheme", infos[0].name);
    assertEquals("Basic", infos[0].value);
    assertArrayEquals(new String[] { "Basic", "None" }, infos[0].choices);
    assertEquals("URL", infos[1].name);
    assertTrue(infos[1].required);
    assertEquals("User ", infos[2].name);
    assertEquals("bob", infos[2].value);
    DriverPropertyInfo timeout = java.util.Arrays.stream(infos).filter(i -> i.name.equals("Timeout")).findFirst().get();
    // The lower-case "timeout" key from Properties fills the Timeout entry, so names match without
    // regard to case.
    assertEquals("30", timeout.value);
    assertFalse(timeout.required);
    assertNull(timeout.choices);
    // An unterminated quote in a URL value makes getPropertyInfo throw instead of returning a
    // partial list.
    assertThrows(SQLException.class, () -> new AdobeExperienceManagerDriver().getPropertyInfo("jdbc:adobeexperiencemanager:User='bob", null));
  }
}
