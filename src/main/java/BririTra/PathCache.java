/*
 * The server paths already worked out for item references in one workspace, below that
 * workspace's path.
 */
package BririTra;

import java.util.HashMap;

public class PathCache {

  private final String workspacePath;
  private final HashMap<ItemRef, String> paths = new HashMap<>();

  public PathCache(String workspacePath) {
    this.workspacePath = workspacePath;
  }

  public boolean contains(ItemRef item) {
    return paths.containsKey(item);
  }

  public String get(ItemRef item) {
    return paths.get(item);
  }

  /** Keeps a path for an item; paths outside this workspace are not kept. */
  public void put(String path, ItemRef item) {
    if (path.startsWith(workspacePath)) {
      paths.put(item, path);
    }
  }
}
