/*
 * A parsed statement attached to a query request by the request that parsed it.
 */
package BririTra;

public class ParsedNode {

  private final SqlNode node;

  public ParsedNode(SqlNode node, int requestNumber) {
    this.node = node;
  }

  public SqlNode getNode() {
    return node;
  }
}
