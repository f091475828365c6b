/*
 * An evaluator whose value is a truth value: TRUE, FALSE or null for unknown.
 */
package BririTra;

public abstract class ConditionEvaluator implements Evaluator {

  /** The truth of a value: a Boolean as it is, a number by being non-zero, text by "true". */
  static Boolean truth(Object value) {
    return value == null ? null : value instanceof Boolean ? (Boolean) value
        : value instanceof Number ? Evaluator.number(value).signum() != 0 : Boolean.valueOf(value.toString());
  }
}
