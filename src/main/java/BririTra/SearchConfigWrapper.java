/*
 * A property definition copied by value, so that sets of them compare by what they define.
 */
package BririTra;

import java.util.Arrays;
import java.util.Objects;

public class SearchConfigWrapper implements SearchConfig {

  private final NodeId name;
  private final int count;
  private final SearchEntry[] entries;
  private final SearchField[] fields;
  private final boolean enabled;
  private final String[] names;
  private final boolean sorted;
  private final boolean distinct;

  public SearchConfigWrapper(SearchConfig definition) {
    name = definition.getName();
    count = definition.getCount();
    entries = definition.getEntries();
    fields = definition.getFields();
    enabled = definition.isEnabled();
    names = definition.getNames();
    sorted = definition.isSorted();
    distinct = definition.isDistinct();
  }

  @Override
  public NodeId getName() {
    return name;
  }

  @Override
  public int getCount() {
    return count;
  }

  @Override
  public SearchEntry[] getEntries() {
    return entries;
  }

  @Override
  public SearchField[] getFields() {
    return fields;
  }

  @Override
  public boolean isEnabled() {
    return enabled;
  }

  @Override
  public String[] getNames() {
    return names;
  }

  @Override
  public boolean isSorted() {
    return sorted;
  }

  @Override
  public boolean isDistinct() {
    return distinct;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof SearchConfigWrapper)) {
      return false;
    }
    SearchConfigWrapper o = (SearchConfigWrapper) other;
    return Objects.equals(name, o.name) && count == o.count && Arrays.equals(entries, o.entries) && Arrays.equals(fields, o.fields)
        && enabled == o.enabled && Arrays.equals(names, o.names) && sorted == o.sorted && distinct == o.distinct;
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, count, enabled, sorted, distinct) + 31 * Arrays.hashCode(names);
  }
}
