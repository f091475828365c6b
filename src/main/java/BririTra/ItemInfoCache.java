/*
 * The node types of one workspace of a repository service, read once through its fetcher and then
 * handed out from memory. One cache is kept per service and workspace.
 */
package BririTra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ItemInfoCache implements ItemFetcher {

  private static final Map<RepositoryService, Map<String, ItemInfoCache>> INSTANCES = new WeakHashMap<>();

  private ItemFetcher fetcher;
  private List<NodeType> nodeTypes;

  public static synchronized ItemInfoCache getInstance(RepositoryService service, String workspace) {
    return INSTANCES.computeIfAbsent(service, s -> new HashMap<>()).computeIfAbsent(workspace, w -> new ItemInfoCache());
  }

  public ItemInfoCache withFetcher(ItemFetcher fetcher) {
    this.fetcher = fetcher;
    return this;
  }

  @Override
  public synchronized SafeIterator<NodeType> fetchChanges() throws ItemStateException {
    if (nodeTypes == null) {
      List<NodeType> read = new ArrayList<>();
      fetcher.fetchChanges().forEachRemaining(read::add);
      nodeTypes = read;
    }
    return SafeIterators.of(nodeTypes);
  }

  @Override
  public SafeIterator<NodeType> fetchChangesFor(NodeId[] nodeTypes) throws ItemStateException {
    return fetcher.fetchChangesFor(nodeTypes);
  }
}
