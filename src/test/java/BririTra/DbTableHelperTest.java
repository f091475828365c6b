/*
 * Runs DbTableHelper's table operations against an in-memory H2 database wrapped in NameMapper. A
 * SQLite file and an in-memory SQLite connection cover cases where the dialect changes the
 * outcome. open gives each test a fresh connection and close closes it. Tables are built by
 * passing two ColumnInfo entries, an integer key id and a 20-character text name, through
 * mapColumnTypes and then createTableFromColumns.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DbTableHelperTest {

  Connection conn;
  NameMapper db;

  @BeforeEach
  void open() throws Exception {
    // An unnamed in-memory H2 database belongs to this connection alone, so no tables carry over
    // between tests.
    conn = DriverManager.getConnection("jdbc:h2:mem:");
    db = new NameMapper(conn);
  }

  @AfterEach
  void close() throws Exception {
    conn.close();
  }

  static ItemReference table(String name) {
    return ItemReference.forName(name).build();
  }

  /**
   * The precision value is passed in two consecutive argument slots, and the key flag marks the
   * primary key column.
   */
  static ColumnInfo column(String name, int type, String typeName, int precision, int scale, boolean key) {
    return new ColumnInfo(null, "src", null, null, name, type, typeName, precision, precision, scale, 1, false, false, true, true, key,
        false, null, null, new ArrayList<>());
  }

  List<String> rows(String sql) throws Exception {
    List<String> rows = new ArrayList<>();
    try (ResultSet rs = conn.createStatement().executeQuery(sql)) {
      while (rs.next()) {
        // Returns each row's first two columns joined as "a,b", which is enough for the two-column
        // tables these tests build.
        rows.add(rs.getString(1) + "," + rs.getString(2));
      }
    }
    return rows;
  }

  void createTable(String name) throws Exception {
    ColumnInfo[] columns = DbTableHelper.mapColumnTypes(new ColumnInfo[] {
        column("id", Types.INTEGER, "int", 10, 0, true), column("name", Types.VARCHAR, "text", 20, 0, false)}, db);
    DbTableHelper.createTableFromColumns(db, table(name), columns, null, null, new TableOptions());
  }

  @Test
  void createAndExists() throws Exception {
    createTable("d");
    assertTrue(DbTableHelper.tableExists(db, table("d")));
    ColumnInfo[] read = db.getColumns(null, null, "d", null);
    // The column comes back upper-cased as "ID", and H2 reports the 20-character text column as
    // CHARACTER VARYING with length 20.
    assertEquals("ID", read[0].getName());
    assertTrue(read[0].isPrimaryKey());
    assertEquals("CHARACTER VARYING", read[1].getTypeName());
    assertEquals(20, read[1].getLength());
    assertFalse(DbTableHelper.tableExists(db, table("missing")));
  }

  @Test
  void renameTable() throws Exception {
    createTable("d");
    // The new reference puts the table in schema PUBLIC under the name "e".
    DbTableHelper.renameTable(db, table("d"), ItemReference.of("PUBLIC", null, "e").build());
    assertFalse(DbTableHelper.tableExists(db, table("d")));
    assertTrue(DbTableHelper.tableExists(db, table("e")));
  }

  static List<String> indexed(Connection conn) throws Exception {
    List<String> indexed = new ArrayList<>();
    // Includes non-unique indexes and asks for exact index statistics on table "m".
    try (ResultSet rs = conn.getMetaData().getIndexInfo(null, null, "m", false, false)) {
      while (rs.next()) {
        indexed.add(rs.getString("INDEX_NAME") + "." + rs.getString("COLUMN_NAME"));
      }
    }
    return indexed;
  }

  @Test
  void addIndex() throws Exception {
    createTable("d");
    createTable("m");
    DbTableHelper.addIndex(db, table("d"), table("m"));
    // The indexes are found on table m, named IX_d after the first table, with one entry for each
    // of m's columns.
    assertTrue(indexed(conn).containsAll(List.of("IX_d.ID", "IX_d.NAME")), indexed(conn).toString());
  }

  @Test
  void addIndexOnSqlite(@TempDir File dir) throws Exception {
    ConnectionPool pool = new ConnectionPool(null);
    NameMapper sqlite = (NameMapper) pool.getConnection("org.sqlite.JDBC", ConnectionPoolTest.props("jdbc:sqlite:" + new File(dir, "i.db")));
    sqlite.connection.createStatement().executeUpdate("CREATE TABLE d (id INT, name TEXT)");
    sqlite.connection.createStatement().executeUpdate("CREATE TABLE m (id INT, name TEXT)");
    DbTableHelper.addIndex(sqlite, table("d"), table("m"));
    // SQLite keeps column names as declared, so the same call lists IX_d.id and IX_d.name in lower
    // case.
    assertEquals(List.of("IX_d.id", "IX_d.name"), indexed(sqlite.connection));
    pool.closeAll();
  }

  @Test
  void deleteAndDropTable() throws Exception {
    createTable("d");
    conn.createStatement().execute("INSERT INTO \"d\" VALUES (1, 'a')");
    DbTableHelper.deleteTable(db, table("d"));
    // deleteTable empties the table but keeps it, and dropTable then removes the table itself.
    assertEquals(List.of(), rows("SELECT * FROM \"d\""));
    DbTableHelper.dropTable(db, table("d"));
    assertFalse(DbTableHelper.tableExists(db, table("d")));
  }

  @Test
  void mergeTable() throws Exception {
    createTable("d");
    createTable("s");
    conn.createStatement().execute("INSERT INTO \"d\" VALUES (1, 'a')");
    conn.createStatement().execute("INSERT INTO \"s\" VALUES (1, 'b'), (2, 'c')");
    DbTableHelper.mergeTable(db, table("s"), db.getColumns(null, null, "s", null), table("d"), new TableOptions());
    // Merging matches rows on the key: row 1 takes s's value 'b' in place of 'a', and row 2 is
    // inserted.
    assertEquals(List.of("1,b", "2,c"), rows("SELECT * FROM \"d\" ORDER BY 1"));
  }

  @Test
  void mapDecimalTypes() throws Exception {
    // Traced results: precision 50 with scale 2 becomes VARCHAR of length 52. Scale 10 above
    // precision 5 becomes FLOAT. Precision 0 gives length 129, and 10,2 stays DECIMAL with scale
    // 2.
    ColumnInfo[] mapped = DbTableHelper.mapColumnTypes(new ColumnInfo[] {
        column("wide", Types.DECIMAL, "decimal", 50, 2, false), column("fine", Types.DECIMAL, "decimal", 5, 10, false),
        column("any", Types.DECIMAL, "decimal", 0, 0, false), column("money", Types.DECIMAL, "decimal", 10, 2, false)}, db);
    assertEquals(Types.VARCHAR, mapped[0].getDataType());
    assertEquals(52, mapped[0].getLength());
    assertEquals("FLOAT", mapped[1].getProperty("SystemDataType"));
    assertEquals(129, mapped[2].getLength());
    assertEquals("DECIMAL", mapped[3].getProperty("SystemDataType"));
    assertEquals(2, mapped[3].getScale());
  }

  @Test
  void timestampsAndOffsets() {
    // An offset such as "+0530" gets a colon, becoming "+05:30", and a trailing sign with no
    // digits is dropped.
    assertEquals("10:00+05:30", DbTableHelper.normalizeTimezoneOffset("10:00+0530"));
    assertEquals("2024-01-01 10:00-05:00", DbTableHelper.normalizeTimezoneOffset("2024-01-01 10:00-0500"));
    assertEquals("10:00", DbTableHelper.normalizeTimezoneOffset("10:00+"));
    // An unknown zone id throws ZoneRulesException out of toTimestamp.
    assertThrows(java.time.zone.ZoneRulesException.class, () -> DbTableHelper.toTimestamp(java.time.LocalDateTime.now(), "Nowhere/X"));
  }

  @Test
  void transactionAroundDdl() throws Exception {
    createTable("d");
    List<String> log = new ArrayList<>();
    ErrorListener logger = (level, category, message) -> log.add(category + " " + message);
    // With these flags the transaction really starts, which shows up as auto-commit being switched
    // off.
    DbTableHelper.beginVerifiedTransaction(db, false, true, logger);
    assertFalse(conn.getAutoCommit());
    conn.createStatement().execute("INSERT INTO \"d\" VALUES (1, 'a')");
    DbTableHelper.rollbackTransaction(db, false, true, logger, new Exception("failed"));
    assertEquals(List.of(), rows("SELECT * FROM \"d\""));
    // The last log entry joins the category and message, with the connection name in brackets and
    // the category "Table ContainsDDL".
    assertEquals("[" + db.getConnectionName() + "][Table ContainsDDL] Rollback transaction.", log.get(log.size() - 1));
  }

  @Test
  void commitIsSkippedWithoutTransactionalDdl() throws Exception {
    // SQLite refuses a commit under auto-commit, as JDBC allows; this mapper reports no DDL transactions
    Connection lite = DriverManager.getConnection("jdbc:sqlite::memory:");
    NameMapper noDdlTransactions = new NameMapper(lite) {
      @Override
      public DialectOptions getDbOptions() {
        // A default DialectOptions stands in for the dialect's options, and the begin and commit
        // calls below are checked against it.
        return new DialectOptions();
      }
    };
    List<String> log = new ArrayList<>();
    ErrorListener logger = (level, category, message) -> log.add(message);
    DbTableHelper.beginVerifiedTransaction(noDdlTransactions, true, true, logger);
    // With these flags and these options no transaction is started, so auto-commit stays on.
    assertTrue(lite.getAutoCommit());
    DbTableHelper.commitTransaction(noDdlTransactions, true, true, logger);
    // The commit is skipped and logged, not sent to SQLite.
    assertEquals("Skip commit transaction", log.get(log.size() - 1));
    lite.close();
  }
}
