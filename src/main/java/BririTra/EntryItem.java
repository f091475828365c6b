/*
 * A field entry of a compound item: its offset, its length (its size) and its precision.
 */
package BririTra;

public class EntryItem extends Item {

  private int offset;
  private int length;
  private int precision;

  public void setOffset(int offset) {
    this.offset = offset;
  }

  public void setLength(int length) {
    this.length = length;
  }

  public void setPrecision(int precision) {
    this.precision = precision;
  }

  @Override
  public int getSize() {
    return length;
  }
}
