/*
 * A record of named values, a name holding one value or several.
 */
package BririTra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataRecord {

  private final Map<String, List<String>> values = new LinkedHashMap<>();

  public void add(String name, String value) {
    values.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
  }

  /** The names that match the wildcard pattern, in the order they were added. */
  public Collection<String> findAll(String pattern) {
    List<String> names = new ArrayList<>();
    for (String name : values.keySet()) {
      if (WildcardMatcher.matches(name, pattern)) {
        names.add(name);
      }
    }
    return names;
  }

  public int valueCount(String name) {
    List<String> list = values.get(name);
    return list == null ? 0 : list.size();
  }
}
