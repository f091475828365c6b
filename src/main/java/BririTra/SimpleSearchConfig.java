/*
 * A property definition as a builder made it: name, required type, value constraints, default
 * values, query operators, and the full-text, orderable and multiple flags. The name must be set.
 */
package BririTra;

/**
 * Each getter returns exactly the value given to the constructor, and the fields are final, so a
 * definition never changes once built; the three arrays are held by reference, not copied.
 */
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
    // The check runs before any field is assigned, so a null name throws and no half-built
    // definition is returned; null arrays for defaults, constraints or operators are not checked
    // and come back from their getters as null.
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
  public int getRequiredType() {
    return requiredType;
  }

  @Override
  public SearchEntry[] getValueConstraints() {
    // The array passed to the constructor, not a copy: a change to one of its elements is seen by
    // every later caller and by whoever built the definition.
    return constraints;
  }

  @Override
  public SearchField[] getDefaultValues() {
    return defaults;
  }

  @Override
  public boolean isFullTextSearchable() {
    return fullText;
  }

  @Override
  public String[] getQueryOperators() {
    return operators;
  }

  @Override
  public boolean isQueryOrderable() {
    return orderable;
  }

  @Override
  public boolean isMultiple() {
    return multiple;
  }
}
