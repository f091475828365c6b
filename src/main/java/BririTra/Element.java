/*
 * A result item: a call's value with named attributes (the columns of its row), or a system
 * table's named record (name empty for plain rows).
 */
package BririTra;

import java.util.LinkedHashMap;
import java.util.Map;

public class Element {

  private String value;
  private final Map<String, String> attributes = new LinkedHashMap<>();
  String name;
  RecordData data;

  public Element(String value) {
    this.value = value;
  }

  public Element(String name, RecordData data) {
    this.name = name;
    this.data = data;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getAttribute(String name) {
    return attributes.get(name);
  }

  public void setAttribute(String name, String value) {
    attributes.put(name, value);
  }

  /** A copy of the value and the attributes whose names match the wildcard pattern. */
  public Element select(String pattern, boolean ignoreCase) {
    Element copy = new Element(value);
    for (Map.Entry<String, String> e : attributes.entrySet()) {
      if (WildcardMatcher.matchesIgnoreCase(e.getKey(), pattern, ignoreCase)) {
        copy.attributes.put(e.getKey(), e.getValue());
      }
    }
    return copy;
  }

  /** Attributes are flat strings, so a deep copy and a shallow one are the same. */
  public static Element copyOf(Element source, boolean deep) {
    return source.select("*", false);
  }

  public static Element snapshot(Element source, boolean deep) {
    return copyOf(source, deep);
  }

  /** How many attributes of this name the element holds (0 or 1). */
  public int attributeCount(String name) {
    return attributes.containsKey(name) ? 1 : 0;
  }
}
