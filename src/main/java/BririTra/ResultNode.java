/*
 * A node of a result that can be compared as a set member: the entries it holds.
 */
package BririTra;

public interface ResultNode extends Iterable<NodeEntry> {
}
