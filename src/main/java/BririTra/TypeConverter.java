/*
 * Turns values read from a JDBC database into text and text into the Java value of a requested
 * java.sql.Types code: whole and decimal numbers, booleans, dates, times and timestamps. Text that
 * does not fit the type throws, so the cursor can report or skip it.
 */
package BririTra;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Types;
import java.time.LocalTime;

public class TypeConverter {

  public interface Factory {
    TypeConverter create();
  }

  public static final Factory DEFAULT_FACTORY = TypeConverter::new;

  /** The text of a value: decimals without exponent, dates and times in their SQL form. */
  public String format(Object value) {
    if (value == null) {
      return null;
    }
    return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
  }

  /**
   * The value of the text as the SQL type; a positive precision is the scale a DECIMAL or NUMERIC
   * is rounded to. Types without a Java form of their own give the text.
   */
  public Object convert(Object value, int sqlType, int precision) {
    if (value == null) {
      return null;
    }
    String text = value.toString().trim();
    switch (sqlType) {
      case Types.BIT:
      case Types.BOOLEAN:
        if (text.equalsIgnoreCase("true") || text.equals("1")) {
          return Boolean.TRUE;
        }
        if (text.equalsIgnoreCase("false") || text.equals("0")) {
          return Boolean.FALSE;
        }
        throw new IllegalArgumentException("Cannot convert '" + text + "' to a boolean.");
      case Types.TINYINT:
      case Types.SMALLINT:
      case Types.INTEGER:
        return new BigDecimal(text).intValueExact();
      case Types.BIGINT:
        return new BigDecimal(text).longValueExact();
      case Types.REAL:
        return Float.valueOf(text);
      case Types.FLOAT:
      case Types.DOUBLE:
        return Double.valueOf(text);
      case Types.NUMERIC:
      case Types.DECIMAL:
        BigDecimal number = new BigDecimal(text);
        return precision > 0 ? number.setScale(precision, RoundingMode.HALF_UP) : number;
      case Types.DATE:
        return java.sql.Date.valueOf(SqlDateValue.parse(text, false, false).format("yyyy-MM-dd"));
      case Types.TIME:
        return LocalTime.parse(text);
      case Types.TIMESTAMP:
        return SqlDateValue.parse(text, false, false).toTimestamp();
      default:
        return value.toString();
    }
  }
}
