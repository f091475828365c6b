/*
 * An INTERVAL as a Duration: the amount times the unit (YEAR, MONTH, DAY, HOUR, MINUTE, SECOND);
 * years and months take their estimated length.
 */
package BririTra;

import java.time.Duration;
import java.time.temporal.ChronoUnit;

public class IntervalEvaluator implements Evaluator {

  private final Duration value;

  public IntervalEvaluator(SqlInterval interval) {
    value = ChronoUnit.valueOf(interval.unit.toUpperCase() + "S").getDuration().multipliedBy(Long.parseLong(interval.amount.trim()));
  }

  @Override
  public Object evaluate(Cursor row) {
    return value;
  }
}
