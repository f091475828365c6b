/*
 * A property definition copied by value, so that sets of them compare by what they define.
 */
package BririTra;

import java.util.Arrays;
import java.util.Objects;

/**
 * Reads the eight values of a definition once, in the constructor, and returns them as read.
 * equals and hashCode then work on these fields, with arrays compared element by element through
 * Arrays.equals. Two wrappers of definitions with the same contents are therefore equal even when
 * their arrays are distinct objects.
 */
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
    count = definition.getRequiredType();
    entries = definition.getValueConstraints();
    fields = definition.getDefaultValues();
    enabled = definition.isFullTextSearchable();
    names = definition.getQueryOperators();
    sorted = definition.isQueryOrderable();
    distinct = definition.isMultiple();
  }

  @Override
  public NodeId getName() {
    return name;
  }

  @Override
  public int getRequiredType() {
    return count;
  }

  @Override
  public SearchEntry[] getValueConstraints() {
    return entries;
  }

  @Override
  public SearchField[] getDefaultValues() {
    return fields;
  }

  @Override
  public boolean isFullTextSearchable() {
    return enabled;
  }

  @Override
  public String[] getQueryOperators() {
    return names;
  }

  @Override
  public boolean isQueryOrderable() {
    return sorted;
  }

  @Override
  public boolean isMultiple() {
    return distinct;
  }

  @Override
  public boolean equals(Object other) {
    // Only another wrapper can be equal; a SearchConfig of another class with the same values
    // compares unequal.
    if (!(other instanceof SearchConfigWrapper)) {
      return false;
    }
    SearchConfigWrapper o = (SearchConfigWrapper) other;
    return Objects.equals(name, o.name) && count == o.count && Arrays.equals(entries, o.entries) && Arrays.equals(fields, o.fields)
        && enabled == o.enabled && Arrays.equals(names, o.names) && sorted == o.sorted && distinct == o.distinct;
  }

  @Override
  public int hashCode() {
    // The hash covers name, count, the three flags and names but not entries or fields, which
    // stays consistent with equals: wrappers differing only in entries share a hash yet compare
    // unequal.
    return Objects.hash(name, count, enabled, sorted, distinct) + 31 * Arrays.hashCode(names);
  }
}
