/*
 * Base of the column-size rules. It reads the configurable sizes from the connection's settings
 * (-1 when unset or without a connection) and turns a SQL type into a ColumnMetadata through the
 * size, decimal-digit and radix lookups a subclass supplies. Identity columns are not nullable.
 */
package BririTra;

public abstract class AbstractColumnSizes implements ColumnMapper {

  /** The rules without a connection, set by the subclass when it loads. */
  protected static AbstractColumnSizes DEFAULT;

  protected final int defaultBinarySize;
  protected final int maxBinarySize;
  protected final int numericSize;
  protected final int booleanSize;
  protected final int dateSize;
  protected final int timeSize;
  protected final int timestampSize;
  private final int maxStringLength;

  protected AbstractColumnSizes(JcrRepository repository) {
    defaultBinarySize = setting(repository, "DefaultBinarySize");
    maxBinarySize = setting(repository, "MaxBinarySize");
    numericSize = setting(repository, "DefaultDecimalPrecision");
    booleanSize = setting(repository, "BooleanColumnSize");
    dateSize = -1;
    timeSize = -1;
    timestampSize = -1;
    int longVarchar = setting(repository, "DefaultLongVarcharColumnSize");
    maxStringLength = longVarchar == -1 ? Integer.MAX_VALUE : longVarchar;
  }

  private static int setting(JcrRepository repository, String name) {
    String value = repository == null ? null : repository.getProperty(name);
    try {
      return StringUtils.isBlank(value) ? -1 : Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  /** The longest string size reported before the limit applies. */
  protected int getMaxStringLength() {
    return maxStringLength;
  }

  public abstract int getColumnSize(int sqlType, int length, int precision, String typeName, boolean limitToMax);

  protected abstract int getDecimalDigits(int sqlType);

  protected abstract int getRadix(int sqlType);

  @Override
  public ColumnMetadata getSizes(int sqlType, Integer length, Integer precision, String typeName) {
    return getSizes(sqlType, length, precision, typeName, false);
  }

  @Override
  public ColumnMetadata getSizes(int sqlType, Integer length, Integer precision, String typeName, boolean identity) {
    int size = getColumnSize(sqlType, length == null ? -1 : length, precision == null ? 0 : precision, typeName, false);
    return new ColumnMetadata(sqlType, size, getRadix(sqlType),
        identity ? java.sql.DatabaseMetaData.columnNoNulls : java.sql.DatabaseMetaData.columnNullable);
  }
}
