/*
 * Tests ConnectionPool's choice of dialect and its caching. getConnection opens a
 * PooledDatabaseConnection for a driver name and property table, and a repeated identical request
 * returns the same object. closeAll closes the connections the pool holds, so the next request
 * opens a new one, while createConnection only picks the dialect object. The tests put SQLite
 * databases in a JUnit temporary directory.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.Hashtable;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConnectionPoolTest {

  @TempDir
  File dir;

  /**
   * Builds a new table on each call, because creating a dialect can write keys into it, as the
   * oracle case below shows.
   */
  static Hashtable<String, String> props(String connectionString) {
    Hashtable<String, String> props = new Hashtable<>();
    props.put("connectionstring", connectionString);
    return props;
  }

  @Test
  void opensCachesAndClosesSqliteConnections() throws Exception {
    ConnectionPool pool = new ConnectionPool(null);
    String url = "jdbc:sqlite:" + new File(dir, "a.db");
    PooledDatabaseConnection first = pool.getConnection("org.sqlite.JDBC", props(url));
    assertInstanceOf(SqliteDialect.class, first);
    // The same driver with the same connection string returns the cached object instead of opening
    // a second connection.
    assertSame(first, pool.getConnection("org.sqlite.JDBC", props(url)));
    first.connection.createStatement().execute("CREATE TABLE t (a INT)");
    // The CREATE makes SQLite write the file, so a nonzero length shows the connection uses the
    // file named in the URL.
    assertTrue(new File(dir, "a.db").length() > 0);

    pool.closeAll();
    assertTrue(first.connection.isClosed());
    // After closeAll the cache no longer returns first, so the same request produces a new object.
    assertNotSame(first, pool.getConnection("org.sqlite.JDBC", props(url)));
    pool.closeAll();
  }

  @Test
  void poolingUrlPicksTheDialectByTheInnerName() throws Exception {
    ConnectionPool pool = new ConnectionPool(null);
    String url = "jdbc:sqlite:" + new File(dir, "b.db");
    BaseDialect dialect = (BaseDialect) pool.getConnection("org.h2.Driver", props("pooling://org.sqlite.JDBC/" + url));
    assertInstanceOf(SqliteDialect.class, dialect);
    assertEquals("org.h2.Driver", dialect.getDriverName());
    assertEquals(url, dialect.getConnectionName());
    pool.closeAll();
  }

  @Test
  void csvDialectBlocksWrites() throws Exception {
    // The driver name "CSV" selects CsvDialect even though the connection string is a SQLite URL.
    PooledDatabaseConnection dialect = new ConnectionPool(null).createConnection("CSV", props("jdbc:sqlite:" + new File(dir, "c.db")));
    CsvDialect csv = assertInstanceOf(CsvDialect.class, dialect);
    assertTrue(csv.getOptions().restrictWrites);
    csv.openConnection();
    // The DDL is written in lower case but the message starts with "CREATE", so the refused
    // statement's keyword is reported upper-cased.
    ActionException e = assertThrows(ActionException.class,
        () -> csv.execute(csv.createConnection(new SqlStatement("create table t (a INT)", 0)), new QueryOptions(), 0));
    assertTrue(e.getMessage().startsWith("CREATE"));
    // A SELECT passes the write restriction, and execute returns null for it here.
    assertNull(csv.execute(csv.createConnection(new SqlStatement("SELECT 1", 0)), new QueryOptions(), 0));
    csv.close();
  }

  @Test
  void driverNamesPickDialects() {
    ConnectionPool pool = new ConnectionPool(null);
    assertInstanceOf(GenericDialect.class, pool.createConnection("org.h2.Driver", props("jdbc:h2:mem:")));
    assertInstanceOf(EmbeddedDerbyDialect.class, pool.createConnection("ORG.APACHE.DERBY.JDBC.EMBEDDEDDRIVER", props("jdbc:derby:memory:x")));
    assertInstanceOf(VendorDriverDialect.class, pool.createConnection("cdata.jdbc.other.OtherDriver", props("x")));
    Hashtable<String, String> oracle = props("x");
    assertInstanceOf(OracleDialect.class, pool.createConnection("oracle.jdbc.OracleDriver", oracle));
    // Creating this dialect writes storesuppercaseidentifiers=true into the caller's property
    // table.
    assertEquals("true", oracle.get("storesuppercaseidentifiers"));
    assertFalse(CsvDialect.isCsv("  "));
  }

  @Test
  void failedOpenCachesNothing() throws Exception {
    ConnectionPool pool = new ConnectionPool(null);
    assertThrows(SQLException.class, () -> pool.getConnection("org.sqlite.JDBC", props("jdbc:nosuch:x")));
    // Repeating a request that no driver accepts throws again, which shows the first failure left
    // nothing in the cache.
    assertThrows(SQLException.class, () -> pool.getConnection("org.sqlite.JDBC", props("jdbc:nosuch:x")));
    // An unknown outer driver class gives ClassNotFoundException even though the inner name is a
    // working driver.
    assertThrows(ClassNotFoundException.class, () -> pool.getConnection("no.such.Driver", props("pooling://org.sqlite.JDBC/jdbc:sqlite:")));
  }
}
