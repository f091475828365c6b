/*
 * A property definition as a builder made it: name, required type (count), value constraints
 * (entries), default values (fields), query operators (names), and the full-text (enabled),
 * orderable (sorted) and multiple (distinct) flags. The name must be set.
 */
package BririTra;

public class SimpleSearchConfig implements SearchConfig {

  private final NodeId name;
  private final int requiredType;
  private final SearchEntry[] constraints;
  private final SearchField[] defaults;
  private final String[] operators;
  private final boolean fullText;
  private final boolean orderable;
  private final boolean multiple;

  public SimpleSearchConfig(NodeId name, NodeId declaringType, boolean autoCreated, int onParentVersion,
      boolean mandatory, boolean isProtected, SearchField[] defaults, boolean multiple, int requiredType,
      SearchEntry[] constraints, String[] operators, boolean fullText, boolean orderable) {
    if (name == null) {
      throw new IllegalStateException("The property definition has no name.");
    }
    this.name = name;
    this.defaults = defaults;
    this.multiple = multiple;
    this.requiredType = requiredType;
    this.constraints = constraints;
    this.operators = operators;
    this.fullText = fullText;
    this.orderable = orderable;
  }

  @Override
  public NodeId getName() {
    return name;
  }

  @Override
  public int getCount() {
    return requiredType;
  }

  @Override
  public SearchEntry[] getEntries() {
    return constraints;
  }

  @Override
  public SearchField[] getFields() {
    return defaults;
  }

  @Override
  public boolean isEnabled() {
    return fullText;
  }

  @Override
  public String[] getNames() {
    return operators;
  }

  @Override
  public boolean isSorted() {
    return orderable;
  }

  @Override
  public boolean isDistinct() {
    return multiple;
  }
}
