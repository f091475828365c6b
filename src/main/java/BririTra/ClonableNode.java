/*
 * Node whose copy and clone both return a fresh, empty ClonableNode; nothing from the original is
 * carried over, and clone never throws.
 */
package BririTra;

class ClonableNode extends CopyableNode
{
    /**
     * Returns a copy of the node.
     *
     * @return a copy
     */
    @Override
    public Node copy()
    {
        return new ClonableNode();
    }

    /**
     * Returns a copy of the node.
     *
     * @return the copy
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return copy();
    }
}
