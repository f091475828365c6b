/*
 * A node bound to the context it was made in.
 */
package BririTra;

public class BaseNode {

  protected final NodeContext context;

  public BaseNode(NodeContext context) {
    this.context = context;
  }
}
