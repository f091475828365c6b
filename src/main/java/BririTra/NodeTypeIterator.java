/*
 * Iterates node types.
 */
package BririTra;

import java.util.List;

/**
 * Iterates a list of node types, with nextNodeType giving the next one already typed.
 */
public class NodeTypeIterator extends SafeIterators<NodeType> {

  public NodeTypeIterator(List<NodeType> types) {
    super(types);
  }

  public NodeType nextNodeType() {
    return next();
  }
}
