/*
 * The parameter values of a prepared statement, by 1-based parameter index.
 */
package BririTra;

import java.util.TreeMap;

public class Bindings {

  private final TreeMap<Integer, Object> values = new TreeMap<>();

  public void set(int index, Object value) {
    values.put(index, value);
  }

  /** The value bound to a parameter; null when it is unbound or bound to SQL NULL. */
  public Object get(int index) {
    return values.get(index);
  }

  public boolean isBound(int index) {
    return values.containsKey(index);
  }

  public void clear() {
    values.clear();
  }
}
