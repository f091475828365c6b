/*
 * The path factory: builds paths from names, joins a path onto another and reads the text form
 * of a path (/{uri}a/{uri}b[2]).
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

public class PathFactory {

  /** A relative path of one element. */
  public ItemProperties resolve(NodeId name) {
    return new ItemProperties(false, List.of(name), List.of(1));
  }

  /** Reads the text form of a path. */
  public ItemProperties resolve(String text) {
    return parse(text);
  }

  public ItemProperties parse(String text) {
    boolean absolute = text.startsWith("/");
    List<NodeId> names = new ArrayList<>();
    List<Integer> indexes = new ArrayList<>();
    int pos = absolute ? 1 : 0;
    while (pos < text.length()) {
      int end = pos;
      if (text.charAt(end) == '{') {
        end = text.indexOf('}', end);
        if (end == -1) {
          throw new IllegalArgumentException("Not a path: " + text);
        }
      }
      end = text.indexOf('/', end);
      end = end == -1 ? text.length() : end;
      String element = text.substring(pos, end);
      int index = 1;
      if (element.endsWith("]") && element.lastIndexOf('[') > element.lastIndexOf('}')) {
        index = Integer.parseInt(element.substring(element.lastIndexOf('[') + 1, element.length() - 1));
        element = element.substring(0, element.lastIndexOf('['));
      }
      names.add(NameFactoryProvider.getDefault().decode(element));
      indexes.add(index);
      pos = end + 1;
    }
    return new ItemProperties(absolute, names, indexes);
  }

  /** The path below parent named by child; a relative child is appended, an absolute one replaces it. */
  public ItemProperties resolveChild(ItemProperties parent, ItemProperties child, boolean normalize) {
    if (child.isAbsolute()) {
      return normalize ? child.normalize() : child;
    }
    List<NodeId> names = new ArrayList<>();
    List<Integer> indexes = new ArrayList<>();
    for (ItemProperties part : new ItemProperties[] { parent, child }) {
      for (int e = 0; e < part.getLength(); e++) {
        names.add(part.getName(e));
        indexes.add(part.getIndex(e));
      }
    }
    ItemProperties path = new ItemProperties(parent.isAbsolute(), names, indexes);
    return normalize ? path.normalize() : path;
  }

  public ItemProperties resolveChild(ItemProperties parent, NodeId name, boolean normalize) {
    return resolveChild(parent, resolve(name), normalize);
  }

  /** A relative path of one element with its same-name sibling index, 1 and up. */
  public ItemProperties createPathElement(NodeId name, int index) throws PathException {
    if (index < 1) {
      throw new PathException("Invalid index " + index + " of " + name + ".");
    }
    return new ItemProperties(false, List.of(name), List.of(index));
  }

  /** The root path, shared by every path factory. */
  public ItemProperties root() {
    return RootPath.INSTANCE;
  }
}
