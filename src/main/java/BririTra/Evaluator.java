/*
 * A compiled expression: evaluate gives its value on the current row of a cursor. The static
 * helpers hold the value rules the evaluators share.
 */
package BririTra;

import java.math.BigDecimal;

public interface Evaluator {

  Object evaluate(Cursor row) throws Exception;

  /** A number from a Number or numeric text; null stays null. */
  static BigDecimal number(Object value) {
    return value == null ? null : value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
  }

  /** A Long when the number is whole and fits, else the BigDecimal. */
  static Object narrow(BigDecimal number) {
    BigDecimal whole = number.stripTrailingZeros();
    try {
      return whole.scale() <= 0 ? (Object) whole.longValueExact() : number;
    } catch (ArithmeticException tooLarge) {
      return number;
    }
  }

  /** Orders two non-null values: as numbers when either is one, else in their own order or as text. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static int compare(Object a, Object b) {
    if (a instanceof Number || b instanceof Number) {
      return number(a).compareTo(number(b));
    }
    return a.getClass() == b.getClass() && a instanceof Comparable ? ((Comparable) a).compareTo(b) : a.toString().compareTo(b.toString());
  }
}
