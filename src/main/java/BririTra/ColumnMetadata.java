/*
 * The JDBC description of one column: SQL type, size, radix and nullability (a
 * DatabaseMetaData.columnNo* constant).
 */
package BririTra;

public class ColumnMetadata {

  public final int sqlType;
  public final int size;
  public final int radix;
  public final int nullable;

  public ColumnMetadata(int sqlType, int size, int radix, int nullable) {
    this.sqlType = sqlType;
    this.size = size;
    this.radix = radix;
    this.nullable = nullable;
  }
}
