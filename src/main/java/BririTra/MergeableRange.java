/*
 * Comparable set of node types that can test whether it holds all node types of another set and
 * build the set of its node types that another does not hold.
 */
package BririTra;

public interface MergeableRange extends Comparable
{
    NodeId[] getNodeTypes();

    boolean containsAll(MergeableRange other);

    MergeableRange subtract(MergeableRange other);
}
