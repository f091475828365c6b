/*
 * Adds nothing to BaseNode beyond a constructor that takes a NodeContext.
 */
package BririTra;

public class ContextBackedNode extends BaseNode {
    public ContextBackedNode(NodeContext context) {
        super(context);
    }
}
