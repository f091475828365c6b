/*
 * Collection node that can be reset and attached to an owning CollectionNode, and that redeclares
 * hashCode and size.
 */
package BririTra;

public interface NodeCollection extends CollectionNode {
	void reset();

	CollectionNode getOwner();

	void setOwner(CollectionNode owner);

	@Override
	int hashCode();

	@Override
	int size();
}
