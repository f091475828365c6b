/*
 * Checks the driver's system tables through a live JDBC connection: sys_connection_props, which is
 * also reachable as sys_connection_properties, and sys_functions. A single connection to an
 * in-process repository server is opened before any test runs and closed after all of them. Each
 * test shares it and reads rows through props, which folds the first two columns of a query into a
 * map.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SystemTableTest {

  static String server;
  static Connection conn;

  @BeforeAll
  static void connect() throws Exception {
    // Port 0 lets the server choose a free port, and the URL returned here is what the URL
    // property is later expected to equal.
    server = RepositoryServer.start(0);
    conn = DriverManager.getConnection("jdbc:adobeexperiencemanager:URL=" + server + ";User=admin;Password=admin;ProxyPassword=pp");
  }

  @AfterAll
  static void close() throws Exception {
    conn.close();
  }

  /**
   * The first column becomes the key and the second the value, so a repeated name keeps the last
   * row's value and an empty result gives an empty map.
   */
  static Map<String, String> props(String sql) throws SQLException {
    Map<String, String> values = new HashMap<>();
    try (ResultSet rs = conn.createStatement().executeQuery(sql)) {
      while (rs.next()) {
        values.put(rs.getString(1), rs.getString(2));
      }
    }
    return values;
  }

  @Test
  void listsConnectionProperties() throws Exception {
    Map<String, String> all = props("SELECT Name, Value FROM sys_connection_props");
    assertEquals(server, all.get("URL"));
    assertEquals("admin", all.get("User"));
    assertEquals("60", all.get("Timeout"));
    assertFalse(all.containsKey("RTK"));
    // The IsSessionProperty and platform filters are expected to keep every row, so the alias
    // table filtered this way must equal the unfiltered one.
    assertEquals(all, props("SELECT Name, Value FROM sys_connection_properties WHERE IsSessionProperty = 'false' AND platform = 'jdbc'"));
    assertEquals(Map.of(), props("SELECT Name, Value FROM sys_connection_props WHERE IsSessionProperty = 'true'"));
    // LIKE 'proxy%' matches names that begin with "Proxy", so the match ignores case; the Ordinal
    // window 11 < Ordinal <= 13 leaves exactly ProxyServer and ProxyPort.
    assertEquals(Map.of("ProxyServer", "", "ProxyPort", "80"),
        props("SELECT Name, Value FROM sys_connection_props WHERE Name LIKE 'proxy%' AND Name <> 'ProxyPassword' AND Ordinal > 11 AND Ordinal <= 13"));
  }

  @Test
  void masksPasswords() throws Exception {
    Map<String, String> all = props("SELECT Name, Value FROM sys_connection_props WHERE Name LIKE '%Password'");
    // Each password shows as five asterisks, FirewallPassword included, although the URL never
    // sets it.
    assertEquals(Map.of("Password", "*****", "ProxyPassword", "*****", "FirewallPassword", "*****"), all);
    // HideProperties=User masks a property that is not a password as well.
    try (Connection hiding = DriverManager.getConnection("jdbc:adobeexperiencemanager:URL=" + server + ";User=admin;Password=admin;HideProperties=User")) {
      try (PreparedStatement ps = hiding.prepareStatement("SELECT Value FROM sys_connection_props WHERE Name = ?")) {
        ps.setString(1, "User");
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        assertEquals("*****", rs.getString(1));
      }
    }
  }

  @Test
  void listsFunctions() throws Exception {
    try (ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM sys_functions")) {
      assertEquals(7, rs.getMetaData().getColumnCount());
      assertEquals("FunctionKind", rs.getMetaData().getColumnName(7));
      assertTrue(rs.next());
      assertEquals("AdobeExperienceManager", rs.getString("SchemaName"));
      assertEquals("LENGTH", rs.getString("FunctionName"));
      assertEquals(1, rs.getInt("FunctionKind"));
    }
    // Lowercase 'upper' finds UPPER, so the FunctionName comparison ignores case.
    assertEquals(Map.of("UPPER", "A value in upper case."), props("SELECT FunctionName, Description FROM sys_functions WHERE FunctionName = 'upper'"));
    assertEquals(Map.of(), props("SELECT FunctionName, Description FROM sys_functions WHERE FunctionName = 'nosuch'"));
  }

  @Test
  void reportsLookupErrorsOnlyWhenAsked() throws Exception {
    // Uses the table directly, without the driver; initColumns has to run before getRows.
    SysFunctionsTable table = new SysFunctionsTable();
    table.initColumns();
    // Nothing is expected to listen on port 1 of loopback, so the lookup fails; the map is mutable
    // so the flag can be added below.
    Map<String, Object> settings = new HashMap<>(Map.of("URL", "http://127.0.0.1:1/server"));
    // Without ReportMetadataExceptions the failed lookup gives an empty row list.
    assertEquals(List.of(), table.getRows(new JcrRepository(new ConnectionSettings("", settings)), null, null, null));
    settings.put("ReportMetadataExceptions", "true");
    assertThrows(JcrException.class, () -> table.getRows(new JcrRepository(new ConnectionSettings("", settings)), null, null, null));
    assertEquals(Map.of(), props("SELECT Name, Value FROM sys_connection_props WHERE platform = 'nosuch'"));
    // An unknown column fails the query with a message that names the column.
    SQLException e = assertThrows(SQLException.class, () -> props("SELECT Nope FROM sys_functions"));
    assertTrue(e.getMessage().contains("Nope"), e.getMessage());
  }
}
