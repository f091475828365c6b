/*
 * A repository value holding its Java form: String, Long, Double, BigDecimal, Boolean, a date
 * value, a name, a path or binary bytes, with its JCR type code.
 */
package BririTra;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

public class ValueImpl implements Value {

  public static final ValueImpl TRUE = new ValueImpl(Boolean.TRUE, 6);
  public static final ValueImpl FALSE = new ValueImpl(Boolean.FALSE, 6);

  private final Object value;
  private final int type;

  private ValueImpl(Object value, int type) {
    this.value = value;
    this.type = type;
  }

  public ValueImpl(String value, int type) {
    this((Object) value, type);
  }

  public ValueImpl(Long value) {
    this(value, 3);
  }

  public ValueImpl(Double value) {
    this(value, 4);
  }

  public ValueImpl(BigDecimal value) {
    this(value, 12);
  }

  public ValueImpl(SqlDateValue value) {
    this(value, 5);
  }

  public ValueImpl(NodeId value) {
    this(value, 7);
  }

  public ValueImpl(ItemProperties value) {
    this(value, 8);
  }

  public ValueImpl(byte[] value) {
    this(value, 2);
  }

  @Override
  public int getType() {
    return type;
  }

  @Override
  public String getString() {
    return value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8)
        : value instanceof SqlDateValue ? ((SqlDateValue) value).format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX") : value.toString();
  }
}
