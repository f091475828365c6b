/*
 * A constant as written: its java.sql.Types code and its text (null for NULL). A literal of
 * DataType.UNKNOWN is text for the server, such as a CAST, and is printed as it is.
 */
package BririTra;

public class Literal extends Expression {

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

  public String getValue() {
    return value;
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
