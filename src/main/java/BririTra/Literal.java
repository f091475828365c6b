/*
 * A constant as written: its java.sql.Types code and its text (null for NULL). A literal of
 * DataType.UNKNOWN is text for the server, such as a CAST, and is printed as it is.
 */
package BririTra;

public class Literal extends Expression implements SqlLiteral {

  private final DataType type;
  private final String value;

  public Literal(DataType type, String value) {
    this.type = type;
    this.value = value;
  }

  /** The literal of a typed constant; its value is kept as text. */
  public Literal(Constants constant) {
    this(DataType.of(constant.type), constant.value == null ? null : String.valueOf(constant.value));
  }

  public int getType() {
    return type.getCode();
  }

  /** The value by its type: text, a Long (whole) or BigDecimal for numbers, a Boolean; null for NULL. */
  public Object getValue() {
    int type = getType();
    if (value == null || type == java.sql.Types.BIT || type == java.sql.Types.BOOLEAN) {
      return value == null ? null : Boolean.valueOf(value);
    } else if ((type < java.sql.Types.NUMERIC || type > java.sql.Types.DOUBLE) && type != java.sql.Types.BIGINT && type != java.sql.Types.TINYINT) {
      return value;
    }
    return Evaluator.narrow(new java.math.BigDecimal(value));
  }

  @Override
  public boolean isLiteral() {
    return true;
  }

  public boolean isString() {
    return getType() == java.sql.Types.VARCHAR;
  }

  public String getText() {
    return value;
  }
}
