/*
 * Queries JDBC metadata from a repository server started by RepositoryServer.start. It checks that
 * tables come back as views in one schema, that columns carry SQL types and rising positions, and
 * that column sizes follow the connection settings. The connection opened in connect is shared by
 * all tests and closed once after them. Some tests build JcrRepository and JcrTableMetadata
 * directly from the same settings, so they can inspect the provider without going through the
 * driver.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MetadataTest {

  static Connection conn;

  @BeforeAll
  static void connect() throws Exception {
    // The URL prefix picks the driver, and user and password follow the server address as
    // semicolon-separated properties.
    conn = DriverManager.getConnection("jdbc:adobeexperiencemanager:URL=" + RepositoryServer.start(0) + ";User=admin;Password=admin");
  }

  @AfterAll
  static void close() throws Exception {
    conn.close();
  }

  @Test
  void listsOneViewPerMixin() throws Exception {
    List<String> names = new ArrayList<>();
    // The "%" pattern matches every table name, and null types admit every table type.
    try (ResultSet rs = conn.getMetaData().getTables(null, null, "%", null)) {
      while (rs.next()) {
        assertEquals("VIEW", rs.getString("TABLE_TYPE"));
        assertEquals("AdobeExperienceManager", rs.getString("TABLE_SCHEM"));
        names.add(rs.getString("TABLE_NAME"));
      }
    }
    assertTrue(names.contains("MixTitle") && names.contains("MixCreated"), names.toString());
    assertFalse(names.contains("NtUnstructured"));
    // the provider's own list holds only the views, no empty slots after them
    Hashtable<String, Object> settings = new Hashtable<>();
    settings.put("url", RepositoryServer.start(0));
    settings.put("user", "admin");
    settings.put("password", "admin");
    JcrRepository repository = new JcrRepository(new ConnectionSettings("", settings));
    // The provider is asked with the same pattern and no type filter, so its array length must
    // equal the driver's row count.
    TableDescriptor[] tables = new JcrTableMetadata(repository, repository).getTables(null, null, "%", null);
    assertEquals(names.size(), tables.length);
    // The underscore matches any single character, as in SQL LIKE, so "Mix_itle" finds only
    // MixTitle.
    try (ResultSet rs = conn.getMetaData().getTables(null, null, "Mix_itle", new String[] { "VIEW" })) {
      assertTrue(rs.next());
      assertEquals("MixTitle", rs.getString("TABLE_NAME"));
      assertFalse(rs.next());
    }
  }

  @Test
  void listsColumnsWithTypesAndPositions() throws Exception {
    DatabaseMetaData meta = conn.getMetaData();
    List<String> columns = new ArrayList<>();
    try (ResultSet rs = meta.getColumns(null, null, "MixTitle", null)) {
      while (rs.next()) {
        assertEquals(Types.VARCHAR, rs.getInt("DATA_TYPE"));
        // Positions start at 1 and rise by one per row, so the columns arrive in their declared
        // order.
        assertEquals(columns.size() + 1, rs.getInt("ORDINAL_POSITION"));
        columns.add(rs.getString("COLUMN_NAME"));
      }
    }
    assertEquals(List.of("JcrTitle", "JcrDescription", "JcrPath"), columns);
    try (ResultSet rs = meta.getColumns(null, null, "MixCreated", "JcrCreated")) {
      assertTrue(rs.next());
      assertEquals(Types.TIMESTAMP, rs.getInt("DATA_TYPE"));
      // 29 is the same TIMESTAMP size that ColumnSizes gives in sizesColumnsByType.
      assertEquals(29, rs.getInt("COLUMN_SIZE"));
    }
    // writing back maps each column type to the property type it came from
    for (int jcrType : new int[] { 1, 3, 4, 5, 6, 12 }) {
      assertEquals(jcrType, JcrTableMetadata.toJcrType(JcrTableMetadata.toJdbcType(jcrType)));
    }
  }

  @Test
  void refusesATableWithoutInternalName() throws Exception {
    JcrRepository repository = new JcrRepository(new ConnectionSettings("", new Hashtable<>()));
    // The overriding provider returns one table whose internal name is null, so getColumns fails
    // before any column is read.
    repository.setProvider(new JcrTableMetadata(repository, repository) {
      @Override
      public TableDescriptor[] getTables(String catalog, String schema, String table, String[] types) {
        return new TableDescriptor[] { new TableDescriptor(null, null, "Bare", "VIEW", "", "", false, new ArrayList<>()) };
      }
    });
    ValidationFailedException e = assertThrows(ValidationFailedException.class,
        () -> repository.getProvider().getColumns(null, null, "Bare", null));
    assertEquals("Missing internal name for table 'Bare'", e.getMessage());
  }

  @Test
  void sizesColumnsByType() {
    Hashtable<String, Object> settings = new Hashtable<>();
    // Settings are given as strings: a long varchar default of 4000, a binary cap of 1000 and a
    // decimal precision of 50.
    settings.put("defaultlongvarcharcolumnsize", "4000");
    settings.put("maxbinarysize", "1000");
    settings.put("defaultdecimalprecision", "50");
    ColumnSizes sizes = new ColumnSizes(new JcrRepository(new ConnectionSettings("", settings)));
    // A length of -1 falls back to 2000. With the last flag true, 5000 is cut to the 4000 long
    // varchar default; with it false, 5000 is kept.
    assertEquals(2000, sizes.getColumnSize(Types.VARCHAR, -1, 0, null, false));
    assertEquals(4000, sizes.getColumnSize(Types.VARCHAR, 5000, 0, null, true));
    assertEquals(5000, sizes.getColumnSize(Types.VARCHAR, 5000, 0, null, false));
    // A binary length of 3000 is capped at the configured 1000.
    assertEquals(1000, sizes.getColumnSize(Types.BINARY, 3000, 0, null, false));
    assertEquals(40, sizes.getColumnSize(Types.DECIMAL, -1, 0, null, false));
    assertEquals(29, sizes.getColumnSize(Types.TIMESTAMP, -1, 0, null, false));
    // DEFAULT, with no settings, sizes a binary of unknown length at 2000.
    assertEquals(2000, ColumnSizes.DEFAULT.getColumnSize(Types.BINARY, -1, 0, null, false));
    assertEquals(19, sizes.getDecimalDigits(Types.BIGINT));
    // With the last flag true, getSizes marks the column as not nullable.
    assertEquals(java.sql.DatabaseMetaData.columnNoNulls, sizes.getSizes(Types.VARCHAR, null, null, null, true).nullable);
  }
}
