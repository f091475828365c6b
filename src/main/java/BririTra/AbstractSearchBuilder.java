/*
 * Base of a property-definition builder: the definition's name (source), its declaring node type
 * (scope), the auto-created (filter), mandatory (offset) and protected (limit) flags, and the
 * on-parent-version action (sorting).
 */
package BririTra;

public abstract class AbstractSearchBuilder {

  private NodeId source;
  private NodeId scope;
  private boolean filter;
  private int sorting;
  private boolean offset;
  private boolean limit;

  public NodeId getSource() {
    return source;
  }

  public void setSource(NodeId source) {
    this.source = source;
  }

  public NodeId getScope() {
    return scope;
  }

  public void setScope(NodeId scope) {
    this.scope = scope;
  }

  public boolean getFilter() {
    return filter;
  }

  public void setFilter(boolean filter) {
    this.filter = filter;
  }

  public int getSorting() {
    return sorting;
  }

  public void setSorting(int sorting) {
    this.sorting = sorting;
  }

  public boolean getOffset() {
    return offset;
  }

  public void setOffset(boolean offset) {
    this.offset = offset;
  }

  public boolean getLimit() {
    return limit;
  }

  public void setLimit(boolean limit) {
    this.limit = limit;
  }
}
