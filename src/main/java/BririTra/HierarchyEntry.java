/*
 * A cached item of a session's hierarchy: its parent, name, path and whether it can be used.
 */
package BririTra;

public interface HierarchyEntry {

  HierarchyEntryParent getParent();

  NodeId getNodeId();

  ItemProperties getProperties() throws ItemStateException;

  /** Brings the entry up to date; changes arrive as events, so there is nothing to read. */
  void refresh();

  void invalidate(boolean recursive);

  boolean isAvailable();
}
