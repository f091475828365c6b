/*
 * A Node that can copy itself.
 */
package BririTra;

public abstract class CopyableNode implements Node {

  public abstract Node copy();
}
