/*
 * Comparable range made of NodeId segments that can test for overlap with another range and build
 * their intersection.
 */
package BririTra;

public interface MergeableRange extends Comparable
{
    NodeId[] getSegments();

    boolean overlaps(MergeableRange other);

    MergeableRange intersect(MergeableRange other);
}
