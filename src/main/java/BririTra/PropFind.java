/*
 * The body of a PROPFIND: which properties to return.
 */
package BririTra;

/**
 * Holds one of four request types and its property list, both fixed at construction; accept passes
 * this object and the caller's argument to the visitor's visitPropFind and returns whatever that
 * yields.
 */
public class PropFind implements Visitable {

  public enum Type { PROP, ALL_PROP, PROP_NAME, ALL_PROP_INCLUDE }

  private final Type type;
  private final PropertyList propertyList;

  public PropFind(Type type, PropertyList propertyList) {
    this.type = type;
    this.propertyList = propertyList;
  }

  public Type getType() {
    return type;
  }

  public PropertyList getPropertyList() {
    return propertyList;
  }

  @Override
  public <R, A> R accept(DavVisitor<R, A> visitor, A argument) {
    return visitor.visitPropFind(this, argument);
  }
}
