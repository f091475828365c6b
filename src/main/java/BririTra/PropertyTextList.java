/*
 * A property list whose values are text.
 */
package BririTra;

public class PropertyTextList extends PropertyList {

  @Override
  public <R, A> R accept(DavVisitor<R, A> visitor, A argument) {
    return visitor.visitPropertyTextValue(this, argument);
  }
}
