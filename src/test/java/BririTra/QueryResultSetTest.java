/*
 * Runs QueryResultSet over real JDBC results. It reads values by column index with and without a
 * target SQL type code, steps through further results of a statement, converts SQLite text through
 * a pooled dialect, and fails or warns on bad conversions. Each test gets a fresh in-memory H2
 * database holding table t with one row, which open builds before the test and close closes after
 * it.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QueryResultSetTest {

  static final String TABLE = "CREATE TABLE t (id INT, name VARCHAR(10), amt DECIMAL(10,2), ts TIMESTAMP, flag VARCHAR(20))";
  /**
   * The flag column holds text that a later test expects to read back as Boolean.TRUE when no type
   * code is given.
   */
  static final String ROW = "INSERT INTO t VALUES (1, 'a', 12.50, '2024-01-02 03:04:05', '__1_true__')";

  Connection conn;

  @BeforeEach
  void open() throws Exception {
    // An unnamed in-memory URL gives this connection its own empty database, so the CREATE TABLE
    // below never collides with an earlier test's table.
    conn = DriverManager.getConnection("jdbc:h2:mem:");
    conn.createStatement().execute(TABLE);
    conn.createStatement().execute(ROW);
  }

  @AfterEach
  void close() throws Exception {
    conn.close();
  }

  @Test
  void readsValuesByIndexAndType() throws Exception {
    Statement st = conn.createStatement();
    // Passing 0 and null means no dialect is used; the type codes below are java.sql.Types values
    // (12 VARCHAR, 3 DECIMAL, 93 TIMESTAMP).
    QueryResultSet rs = new QueryResultSet(st, st.executeQuery("SELECT * FROM t"), 0, null);
    assertTrue(rs.next());
    assertEquals(1, rs.getValue(0));
    assertEquals("a", rs.getValue(1, 12));
    assertEquals(new BigDecimal("12.50"), rs.getValue(2, 3));
    assertEquals(Timestamp.valueOf("2024-01-02 03:04:05"), rs.getValue(3, 93));
    assertEquals(Boolean.TRUE, rs.getValue(4));
    // H2 reports the label upper-cased, whereas the SQLite test below gets it back in lower case.
    assertEquals("NAME", rs.getColumns()[1].getLabel());
    assertEquals(12, rs.getColumns()[1].getDataType());
    assertFalse(rs.next());
    // After close, next returns false instead of throwing.
    rs.close();
    assertFalse(rs.next());
  }

  @Test
  void nextResultSetPassesUpdateCountsAndStopsAtTheEnd() throws Exception {
    Statement st = conn.createStatement();
    QueryResultSet rs = new QueryResultSet(st, st.executeQuery("SELECT id FROM t"), 0, null);
    assertTrue(rs.next());
    // With no further result from the statement, nextResultSet returns false and the earlier
    // cursor no longer yields rows.
    assertFalse(rs.nextResultSet());
    assertFalse(rs.next());
    // a batch whose next result is an update count, then a result set, as some drivers give
    Statement h2 = conn.createStatement();
    int[] step = {0};
    // The proxy's first getMoreResults returns false with update count 1 and its second returns
    // true, so nextResultSet must step past the update count and stop at the result set; any other
    // method answers null.
    Statement batch = (Statement) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Statement.class},
        (proxy, method, args) -> switch (method.getName()) {
          case "getMoreResults" -> ++step[0] == 2;
          case "getUpdateCount" -> step[0] == 1 ? 1 : -1;
          case "getResultSet" -> h2.executeQuery("SELECT name FROM t");
          default -> null;
        });
    QueryResultSet rs2 = new QueryResultSet(batch, st.executeQuery("SELECT id FROM t"), 0, null);
    assertTrue(rs2.nextResultSet());
    assertTrue(rs2.next());
    assertEquals("a", rs2.getValue(0));
  }

  @Test
  void convertsSqliteTextThroughThePooledDialect() throws Exception {
    ConnectionPool pool = new ConnectionPool(null);
    Hashtable<String, String> props = new Hashtable<>();
    props.put("connectionstring", "jdbc:sqlite::memory:");
    NameMapper db = (NameMapper) pool.getConnection("org.sqlite.JDBC", props);
    db.connection.createStatement().execute(TABLE);
    db.connection.createStatement().execute(ROW);
    Statement st = db.connection.createStatement();
    // Passing db as the last argument sends conversions through the pooled connection's dialect
    // instead of the plain driver values.
    QueryResultSet rs = new QueryResultSet(st, st.executeQuery("SELECT id, ts, amt FROM t"), 0, db);
    assertTrue(rs.next());
    // -5 is BIGINT, so the id comes back as a Long rather than an Integer.
    assertEquals(1L, rs.getValue(0, -5));
    assertEquals(Timestamp.valueOf("2024-01-02 03:04:05"), rs.getValue(1, 93));
    assertEquals(new BigDecimal("12.50"), rs.getValue(2, 3));
    // Scale 2 follows the declared DECIMAL(10,2) column.
    assertEquals(2, rs.getColumns()[2].getScale());
    assertEquals("ts", rs.getColumns()[1].getLabel());
    pool.closeAll();
  }

  @Test
  void conversionFailuresAndMoves() throws Exception {
    List<String> warnings = new ArrayList<>();
    // The listener records each call as category followed by message, so the lenient case can
    // check that exactly one warning arrived.
    ConnectionContext env = new ConnectionContext() {
      public Object getRepository() {
        return null;
      }

      public ErrorListener getErrorListener() {
        return (level, category, message) -> warnings.add(category + message);
      }
    };
    Hashtable<String, String> props = new Hashtable<>();
    props.put("connectionstring", "jdbc:h2:mem:");
    NameMapper strict = (NameMapper) new ConnectionPool(env).createConnection("org.h2.Driver", props);
    Hashtable<String, String> lenientProps = new Hashtable<>(props);
    // ignoretypeerrors lists the codes 12 (VARCHAR) and 4 (INTEGER); with it, a failed conversion
    // gives null plus a warning instead of an exception.
    lenientProps.put("ignoretypeerrors", "12,4");
    NameMapper lenient = (NameMapper) new ConnectionPool(env).createConnection("org.h2.Driver", lenientProps);

    Statement st = conn.createStatement();
    QueryResultSet rs = new QueryResultSet(st, st.executeQuery("SELECT * FROM t"), 0, strict);
    rs.next();
    // Converting 'a' to INTEGER (4) through the strict mapper throws, and moving backwards with
    // previous fails with an ActionException that has a message.
    assertThrows(NumberFormatException.class, () -> rs.getValue(1, 4));
    ActionException e = assertThrows(ActionException.class, rs::previous);
    assertNotNull(e.getMessage());

    Statement st2 = conn.createStatement();
    QueryResultSet rs2 = new QueryResultSet(st2, st2.executeQuery("SELECT * FROM t"), 0, lenient);
    rs2.next();
    assertNull(rs2.getValue(1, 4));
    assertEquals(1, warnings.size());
    assertTrue(warnings.get(0).startsWith("[Warning]"));
    // Code 16 (BOOLEAN) is not among the ignored codes, so this conversion still fails with
    // IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> rs2.getValue(1, 16));
    rs2.close();
  }
}
