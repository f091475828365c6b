/*
 * A parsed statement attached to a query request, with the number of the request that parsed it.
 */
package BririTra;

public class ParsedNode {

  private final SqlNode node;
  private final int requestNumber;

  public ParsedNode(SqlNode node, int requestNumber) {
    this.node = node;
    this.requestNumber = requestNumber;
  }

  public SqlNode getNode() {
    return node;
  }

  public int getRequestNumber() {
    return requestNumber;
  }
}
