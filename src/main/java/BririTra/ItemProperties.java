/*
 * A repository path: an absolute or relative list of elements, each a name with a same-name
 * sibling index (1 when not given), where "." and ".." stand for the current and parent element.
 * Its text form uses qualified names in {uri}local form, as /{uri}a/{uri}b[2].
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

public class ItemProperties {

  static final NodeId CURRENT = new NodeId("", ".");
  static final NodeId PARENT = new NodeId("", "..");

  private final boolean absolute;
  private final List<NodeId> names;
  private final List<Integer> indexes;

  ItemProperties(boolean absolute, List<NodeId> names, List<Integer> indexes) {
    this.absolute = absolute;
    this.names = names;
    this.indexes = indexes;
  }

  public boolean isAbsolute() {
    return absolute;
  }

  public boolean isRoot() {
    return absolute && names.isEmpty();
  }

  /** The name of the last element; null for the root. */
  public NodeId getNodeId() {
    return names.isEmpty() ? null : names.get(names.size() - 1);
  }

  int getLength() {
    return names.size();
  }

  NodeId getName(int element) {
    return names.get(element);
  }

  int getIndex(int element) {
    return indexes.get(element);
  }

  /** Drops "." elements and folds each name followed by "..". */
  ItemProperties normalize() {
    List<NodeId> n = new ArrayList<>();
    List<Integer> i = new ArrayList<>();
    for (int e = 0; e < names.size(); e++) {
      if (names.get(e).equals(CURRENT)) {
        continue;
      }
      if (names.get(e).equals(PARENT) && !n.isEmpty() && !n.get(n.size() - 1).equals(PARENT)) {
        n.remove(n.size() - 1);
        i.remove(i.size() - 1);
        continue;
      }
      n.add(names.get(e));
      i.add(indexes.get(e));
    }
    return new ItemProperties(absolute, n, i);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ItemProperties && ((ItemProperties) other).absolute == absolute
        && ((ItemProperties) other).names.equals(names) && ((ItemProperties) other).indexes.equals(indexes);
  }

  @Override
  public int hashCode() {
    return (absolute ? 1 : 0) + 31 * names.hashCode() + indexes.hashCode();
  }

  @Override
  public String toString() {
    StringBuilder text = new StringBuilder(isRoot() ? "/" : "");
    for (int e = 0; e < names.size(); e++) {
      text.append(absolute || e > 0 ? "/" : "").append(names.get(e));
      if (indexes.get(e) > 1) {
        text.append('[').append(indexes.get(e)).append(']');
      }
    }
    return text.toString();
  }

  /** The path degree elements up: 0 is this path, 1 its parent. */
  public ItemProperties getAncestor(int degree) throws PathException {
    if (degree < 0 || degree > names.size()) {
      throw new PathException("No ancestor of degree " + degree + " of " + this + ".");
    }
    return new ItemProperties(absolute, names.subList(0, names.size() - degree), indexes.subList(0, indexes.size() - degree));
  }

  /** The text form of the normalized path. */
  public String getNormalizedText() {
    return normalize().toString();
  }
}
