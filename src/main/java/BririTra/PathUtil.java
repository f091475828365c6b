/*
 * The JCR path of an item state in a session's prefixed names; the {uri}local form when the
 * session cannot map it.
 */
package BririTra;

public class PathUtil {

  public static String getPath(ItemState state, RepositorySession session) {
    ItemProperties path = null;
    try {
      path = state.getProperties();
      return session.getResolver().formatPath(path);
    } catch (ItemStateException e) {
      return String.valueOf(path);
    }
  }
}
