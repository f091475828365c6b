/*
 * Exercises the JDBC driver against a local repository server started on a free port. Passthrough
 * connections send JCR-SQL2 text as given, while normal connections rewrite SQL table and column
 * names, apply LIMIT and OFFSET, bind parameters and refuse unknown names. Both connections are
 * opened once for the class and shared by every test.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class QueryTest {

  static Connection conn;
  static Connection passthrough;

  @BeforeAll
  static void connect() throws Exception {
    // Port 0 lets the server pick a free port, and the returned address is embedded in the
    // connection string.
    String url = "jdbc:adobeexperiencemanager:URL=" + RepositoryServer.start(0) + ";User=admin;Password=admin";
    conn = DriverManager.getConnection(url);
    // Same settings with QueryPassthrough=true added, which makes the driver send the query text
    // unchanged.
    passthrough = DriverManager.getConnection(url + ";QueryPassthrough=true");
  }

  @AfterAll
  static void close() throws Exception {
    conn.close();
    passthrough.close();
  }

  /**
   * Flattens each row into its column values joined by commas; a null value is appended as the
   * text null, and try-with-resources closes the result set even when reading fails.
   */
  static List<String> rows(Connection connection, String sql) throws SQLException {
    List<String> rows = new ArrayList<>();
    try (ResultSet rs = connection.createStatement().executeQuery(sql)) {
      while (rs.next()) {
        StringBuilder row = new StringBuilder();
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
          row.append(i > 1 ? "," : "").append(rs.getString(i));
        }
        rows.add(row.toString());
      }
    }
    return rows;
  }

  @Test
  void passesJcrSql2Through() throws Exception {
    try (ResultSet rs = passthrough.createStatement().executeQuery("SELECT * FROM [mix:title] ORDER BY [jcr:title]")) {
      assertTrue(rs.next());
      // Passthrough columns are named selector.property, while jcr:path keeps its plain name.
      assertEquals("Hello", rs.getString("mix:title.jcr:title"));
      assertEquals("/demo", rs.getString("jcr:path"));
      assertTrue(rs.next());
      assertEquals("World", rs.getString("mix:title.jcr:title"));
      assertEquals("/second", rs.getString("jcr:path"));
      assertFalse(rs.next());
    }
    List<String> hello = rows(passthrough, "SELECT [jcr:title] FROM [mix:title] WHERE [jcr:title] = 'Hello'");
    assertEquals(1, hello.size());
    // The row carries more columns after the path, so only its start is checked.
    assertTrue(hello.get(0).startsWith("Hello,/demo,"), hello.get(0));
  }

  @Test
  void reportsTheServersParseError() {
    SQLException e = assertThrows(SQLException.class, () -> rows(passthrough, "SELEC * FROM x"));
    assertTrue(e.getMessage().contains("expected: SELECT"), e.getMessage());
  }

  @Test
  void rewritesSqlToJcrSql2() throws Exception {
    // JcrTitle, JcrPath and MixTitle are the rewritten names of jcr:title, jcr:path and mix:title,
    // and the rows match what the passthrough query returns.
    assertEquals(List.of("Hello,/demo", "World,/second"), rows(conn, "SELECT JcrTitle, JcrPath FROM MixTitle ORDER BY JcrTitle"));
    assertEquals(List.of("/demo"), rows(conn, "SELECT JcrPath FROM MixTitle WHERE JcrTitle = 'Hello'"));
    assertEquals(List.of("/second"), rows(conn, "SELECT t.JcrPath FROM MixTitle t WHERE t.JcrTitle != 'Hello'"));
    assertEquals(rows(conn, "SELECT * FROM MixTitle ORDER BY JcrTitle"), rows(conn, "SELECT * FROM MixTitle t ORDER BY t.JcrTitle"));
    // t.* gives a different column set than JcrTitle plus JcrPath: its second column holds first
    // and second.
    assertEquals(List.of("Hello,first", "World,second"), rows(conn, "SELECT t.* FROM MixTitle t ORDER BY JcrTitle"));
  }

  @Test
  void appliesLimitAndOffset() throws Exception {
    assertEquals(List.of("Hello"), rows(conn, "SELECT JcrTitle FROM MixTitle ORDER BY JcrTitle LIMIT 1"));
    // OFFSET 1 skips Hello in the ordered list, leaving World.
    assertEquals(List.of("World"), rows(conn, "SELECT JcrTitle FROM MixTitle ORDER BY JcrTitle LIMIT 1 OFFSET 1"));
  }

  @Test
  void bindsParameters() throws Exception {
    try (PreparedStatement ps = conn.prepareStatement("SELECT JcrPath FROM MixTitle WHERE JcrTitle = ?")) {
      ps.setString(1, "Hello");
      try (ResultSet rs = ps.executeQuery()) {
        assertTrue(rs.next());
        assertEquals("/demo", rs.getString(1));
        assertFalse(rs.next());
      }
    }
  }

  @Test
  void refusesUnknownTablesAndColumns() {
    assertThrows(SQLException.class, () -> rows(conn, "SELECT JcrTitle FROM NoSuchTable"));
    SQLException e = assertThrows(SQLException.class, () -> rows(conn, "SELECT JcrNothing FROM MixTitle"));
    assertTrue(e.getMessage().contains("JcrNothing"), e.getMessage());
    // A select list with no columns is refused as well.
    assertThrows(SQLException.class, () -> rows(conn, "SELECT FROM MixTitle"));
    SQLException unbound = assertThrows(SQLException.class,
        () -> conn.prepareStatement("SELECT JcrPath FROM MixTitle WHERE JcrTitle = ?").executeQuery());
    // An unset parameter fails only at execution, and the message must name its index 1.
    assertTrue(unbound.getMessage().contains("1"), unbound.getMessage());
  }
}
