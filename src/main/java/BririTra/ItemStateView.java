/*
 * A hierarchy entry a property's state can be built on.
 */
package BririTra;

public interface ItemStateView extends HierarchyEntry {

  ItemPath getItemPath() throws ItemStateException;

  MultiValueState getMultiValueState() throws ItemStateException;

  boolean isValid();
}
