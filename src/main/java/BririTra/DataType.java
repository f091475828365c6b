/*
 * The SQL type of a column or literal, by its java.sql.Types code. UNKNOWN stands for a type left
 * for the server to decide, as the text of a cast.
 */
package BririTra;

public final class DataType {

  public static final DataType UNKNOWN = new DataType(java.sql.Types.OTHER);

  /** The type code of text constants. */
  public static final int STRING = java.sql.Types.VARCHAR;

  private final int code;

  private DataType(int code) {
    this.code = code;
  }

  public static DataType of(int code) {
    return code == UNKNOWN.code ? UNKNOWN : new DataType(code);
  }

  public int getCode() {
    return code;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof DataType && ((DataType) other).code == code;
  }

  @Override
  public int hashCode() {
    return code;
  }

  /** The type code of boolean constants. */
  public static final int BOOLEAN = java.sql.Types.BOOLEAN;
}
