/*
 * Chooses how many levels below a node one JSON read of it returns (0 for the node alone).
 */
package BririTra;

public interface ItemCounter {

  int count(ItemProperties path, NameResolver resolver) throws ItemStateException;
}
