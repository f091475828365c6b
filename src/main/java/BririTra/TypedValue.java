/*
 * A value tagged with its type code.
 */
package BririTra;

public class TypedValue {

  protected final int type;

  protected TypedValue(int type) {
    this.type = type;
  }
}
