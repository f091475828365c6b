/*
 * A property list whose values are elements or names, as in requests and multistatus replies.
 */
package BririTra;

public class PropertyElementList extends PropertyList {

  @Override
  public <R, A> R accept(DavVisitor<R, A> visitor, A argument) {
    return visitor.visitPropertyElement(this, argument);
  }
}
