/*
 * Column description built by the metadata provider from repository property definitions, or
 * copied from another column under a new name and table by the query rewriter.
 */
package BririTra;

import java.util.List;

public class ColumnInfoImpl extends ColumnInfo {

  /**
   * Arguments in the order JcrTableMetadata passes them: number, catalog, schema, table, original
   * table, name, label, SQL type, scale, size, radix, nullable, read-only, updatable, searchable,
   * auto increment, generated, identity, trivial, default value, remarks and properties. The
   * flags a read-only driver never varies and the default and remarks are not kept.
   */
  public ColumnInfoImpl(int number, String catalog, String schema, String table, String originalTable, String name,
      String label, int sqlType, int scale, int size, int radix, int nullable, boolean readOnly, boolean updatable,
      boolean searchable, boolean autoIncrement, boolean generated, boolean identity, boolean trivial,
      String defaultValue, String remarks, List<String> properties) {
    super(number, catalog, schema, table, name, label, DataType.of(sqlType), size, scale, radix, nullable, autoIncrement,
        properties);
  }

  /** A copy of source under another name, type, table and size. */
  public static ColumnInfoImpl create(String name, DataType type, String table, int precision, int scale, ColumnInfo source) {
    return new ColumnInfoImpl(source.number, source.catalog, source.schema, table, table, name, name, type.getCode(), scale,
        precision, source.radix, source.nullable, true, false, false, source.autoIncrement, false, false, false, null, null,
        source.properties);
  }
}
