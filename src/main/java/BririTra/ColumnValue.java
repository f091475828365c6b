/*
 * One value of a row with its SQL type. Two values are equal when both are NULL or they compare
 * equal by value, so 1 and 1.0 are the same number whatever their Java types.
 */
package BririTra;

public class ColumnValue implements NodeEntry, ReferenceTarget {

  private final Object value;

  public ColumnValue(Object value, int type, ConnectionSettings settings) {
    this.value = value;
  }

  @Override
  public Object getValue() {
    return value;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof ColumnValue)) {
      return false;
    }
    Object that = ((ColumnValue) other).value;
    return value == null || that == null ? value == that : Evaluator.compare(value, that) == 0;
  }

  @Override
  public int hashCode() {
    return value == null ? 0 : value instanceof Number ? Evaluator.number(value).stripTrailingZeros().hashCode() : value.hashCode();
  }
}
