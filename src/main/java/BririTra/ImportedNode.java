/*
 * A node read from JSON: its id and path, the properties set when its object ends and the
 * children its object names. It is new, that is listed in full, once those properties hold its
 * primary type; the empty object the server writes for a child below the requested depth is not.
 * A jcr:uuid property gives the node its id by identifier.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

public class ImportedNode implements Node {

  private ItemKey key;
  private final ItemProperties path;
  private ImportedProperty[] properties = new ImportedProperty[0];
  private final List<ChildEntry> children = new ArrayList<>();
  private boolean complete;
  private boolean sized;

  public ImportedNode(ItemKey key, ItemProperties path) {
    this.key = key;
    this.path = path;
  }

  public ItemKey getKey() {
    return key;
  }

  public ItemProperties getPath() {
    return path;
  }

  public NodeId getNodeName() {
    return path.getNodeId();
  }

  public int getIndex() {
    return path.getLength() == 0 ? 1 : path.getIndex(path.getLength() - 1);
  }

  public ImportedProperty[] getProperties() {
    return properties;
  }

  public List<ChildEntry> getChildren() {
    return children;
  }

  void setProperties(ImportedProperty[] properties, WorkQueue ids) {
    this.properties = properties;
    for (ImportedProperty property : properties) {
      NodeId name = property.getPath().getNodeId();
      if (name.equals(NameConstants.JCR_PRIMARY_TYPE)) {
        complete = true;
      } else if (name.equals(NameConstants.JCR_UUID)) {
        key = ids.itemIdOf(property.getValues()[0].getString());
      }
    }
  }

  void addChild(ChildEntry child) {
    children.add(child);
  }

  boolean isNew() {
    return complete;
  }

  /** Marks the children as all listed ("::NodeIteratorSize"). */
  void markSized() {
    sized = true;
  }
}
