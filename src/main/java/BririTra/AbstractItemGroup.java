/*
 * An item group: a name, the resource node it belongs to, whether it is optional, its start and
 * end indexes, its entries in order and the two nodes that bound it.
 */
package BririTra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Entries stay in the order addItem received them, and the bounding nodes stay null until setNodes
 * is called.
 */
public abstract class AbstractItemGroup {

  private final String name;
  private final ResourceNode node;
  private final boolean optional;
  private final int[] startIndexes;
  private final int[] endIndexes;
  /**
   * Zero when the five-argument constructor is used.
   */
  protected final int flags;
  private final List<GroupEntry> entries = new ArrayList<>();
  /**
   * Filled only by setNodes, which sets both at once.
   */
  protected GroupNode first;
  protected GroupNode second;

  protected AbstractItemGroup(String name, ResourceNode node, boolean optional, int[] startIndexes, int[] endIndexes) {
    this(name, node, optional, startIndexes, endIndexes, 0);
  }

  protected AbstractItemGroup(String name, ResourceNode node, boolean optional, int[] startIndexes, int[] endIndexes,
      int flags) {
    this.name = name;
    this.node = node;
    this.optional = optional;
    this.startIndexes = startIndexes;
    this.endIndexes = endIndexes;
    this.flags = flags;
  }

  public static CountedIterable createCounted(String name, ResourceNode node, boolean optional, int[] startIndexes,
      int[] endIndexes) {
    // CountedIterable takes the optional flag first, so this argument order differs from the
    // constructors.
    return new CountedIterable(optional, name, node, startIndexes, endIndexes);
  }

  /**
   * Duplicates are kept; nothing checks for an entry that was already added.
   */
  public void addItem(GroupEntry entry) {
    entries.add(entry);
  }

  public void setNodes(GroupNode first, GroupNode second) {
    this.first = first;
    this.second = second;
  }

  public String getName() {
    return name;
  }

  public ResourceNode getNode() {
    return node;
  }

  public boolean isOptional() {
    return optional;
  }

  /**
   * Returns the array the constructor received, so a caller's change to it shows in the group.
   */
  public int[] getStartIndexes() {
    return startIndexes;
  }

  public int[] getEndIndexes() {
    return endIndexes;
  }

  /**
   * Only the entries are dropped; name, node, indexes and bounding nodes stay as they were.
   */
  public void clear() {
    entries.clear();
  }

  /**
   * Changing the entries while this iterator is in use makes it fail fast with
   * ConcurrentModificationException.
   */
  public Iterator iterator() {
    return entries.iterator();
  }
}
