/*
 * Converts paths between JCR text and qualified paths: /a:b/c[2], relative a/b, "." and "..".
 * A path in brackets ([identifier] or [identifier]/rest) goes to the identifier parser, when one
 * is given.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

public class DefaultPathMapper {

  private final PathFactory paths;
  private final DefaultNameMapper names;
  /**
   * Optional; when it is null, any path starting with '[' is refused.
   */
  private final PathParser identifiers;

  public DefaultPathMapper(PathFactory paths, DefaultNameMapper names) {
    this(paths, names, null);
  }

  public DefaultPathMapper(PathFactory paths, DefaultNameMapper names, PathParser identifiers) {
    this.paths = paths;
    this.names = names;
    this.identifiers = identifiers;
  }

  public ItemProperties getPath(String path) throws PathException, NodeIdException, NamespaceException {
    if (path.startsWith("[")) {
      int end = path.indexOf(']');
      if (identifiers == null || end == -1) {
        throw new PathException(path);
      }
      ItemProperties head = identifiers.parse(path.substring(1, end));
      String rest = path.substring(end + 1);
      // For "[id]/a/b" the text between the brackets goes to the identifier parser. The rest loses
      // its first character, and "a/b" is parsed as a relative path and resolved under that item.
      return rest.isEmpty() ? head : paths.resolveChild(head, getPath(rest.substring(1)), false);
    }
    if (path.isEmpty()) {
      throw new PathException(path);
    }
    boolean absolute = path.startsWith("/");
    List<NodeId> elements = new ArrayList<>();
    List<Integer> indexes = new ArrayList<>();
    // one trailing slash, as in the server's node hrefs, is dropped
    String body = absolute ? path.substring(1) : path;
    // Only one trailing slash is dropped: "/a/b/" becomes "a/b", while "a/b//" keeps an empty last
    // element and is refused. The length check leaves the body of "/" empty.
    body = body.length() > 1 && body.endsWith("/") ? body.substring(0, body.length() - 1) : body;
    // The -1 limit keeps empty pieces, so "a//b" fails. "/" splits into one empty piece, which the
    // break turns into a root path with no elements.
    for (String element : body.split("/", -1)) {
      if (element.isEmpty()) {
        if (absolute && path.length() == 1) {
          break;
        }
        throw new PathException(path);
      }
      int index = 1;
      // The '[' must not be the first character, so "c[2]" reads index 2 for name "c". "c[x]" is
      // refused, and without brackets the index is 1.
      if (element.endsWith("]") && element.indexOf('[') > 0) {
        try {
          index = Integer.parseInt(element.substring(element.indexOf('[') + 1, element.length() - 1));
        } catch (NumberFormatException e) {
          throw new PathException(path);
        }
        element = element.substring(0, element.indexOf('['));
      }
      // "." and ".." become the CURRENT and PARENT markers instead of going through the name
      // mapper.
      elements.add(element.equals(".") ? ItemProperties.CURRENT : element.equals("..") ? ItemProperties.PARENT : names.parseName(element));
      indexes.add(index);
    }
    return new ItemProperties(absolute, elements, indexes);
  }

  public ItemProperties parsePath(String path, boolean normalize) throws PathException, NodeIdException, NamespaceException {
    ItemProperties parsed = getPath(path);
    return normalize ? parsed.normalize() : parsed;
  }

  public String formatPath(ItemProperties path) throws NamespaceException {
    // Separators go before each element of an absolute path and between the elements of a relative
    // one. An index of 1 is omitted, so a relative [a, b] with indexes [1, 3] prints "a/b[3]".
    StringBuilder text = new StringBuilder(path.isRoot() ? "/" : "");
    for (int e = 0; e < path.getLength(); e++) {
      NodeId name = path.getName(e);
      text.append(path.isAbsolute() || e > 0 ? "/" : "");
      text.append(name.equals(ItemProperties.CURRENT) || name.equals(ItemProperties.PARENT) ? name.getLocalName() : names.formatName(name));
      if (path.getIndex(e) > 1) {
        text.append('[').append(path.getIndex(e)).append(']');
      }
    }
    return text.toString();
  }
}
