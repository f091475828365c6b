/*
 * A WebDAV object that hands itself to the matching method of a visitor.
 */
package BririTra;

public interface Visitable {

  <R, A> R accept(DavVisitor<R, A> visitor, A argument);
}
