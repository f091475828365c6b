/*
 * Lists the node types of a workspace.
 */
package BririTra;

public interface NodeTypeManager {

  NodeTypeIterator getAllNodeTypes() throws JcrException;
}
