/*
 * Counters that are reset together.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

public class CounterSet {

  final List<Counter> counters = new ArrayList<>();

  public void reset() {
    counters.forEach(Counter::reset);
  }
}
