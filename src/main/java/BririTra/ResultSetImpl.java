/*
 * A one-item result set: the element is the row and carries its metadata attributes.
 */
package BririTra;

public class ResultSetImpl implements ResultSet {

  private final Element item;
  private boolean eof;

  public ResultSetImpl(Element item) {
    this.item = item;
  }

  public Element getMetadata() {
    return item;
  }

  public void setEof(boolean eof) {
    this.eof = eof;
  }
}
