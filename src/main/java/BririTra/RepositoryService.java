/*
 * The operations of a repository service: login, namespaces, node types, descriptors, queries,
 * observation and item reads, and the factories it is built with.
 */
package BririTra;

import java.util.HashMap;

/**
 * Declares the calls a client makes on a repository service: login turns a repository and
 * credentials into a SessionInfo, which most other calls take. Observation builds EventItem
 * filters with createEventItem, hands them to createSubscription or updateSubscription, and reads
 * changes with getEvents. The four factory getters take no session.
 */
public interface RepositoryService {

  SafeIterator<? extends Node> fetchItem(SessionInfo sessionInfo, ItemRef itemRef) throws RepositoryException, ItemStateException;

  Subscription createSubscription(SessionInfo sessionInfo, EventItem[] eventState) throws ListenerException, ItemStateException;

  void updateSubscription(Subscription subscription, EventItem[] events) throws ItemStateException;

  /**
   * The wait for events is bounded by timeout and may end early with InterruptedException, which
   * the caller must handle besides ItemStateException.
   */
  ChangeEvent[] getEvents(Subscription subscription, long timeout) throws ItemStateException, InterruptedException;

  HashMap<String, String> getRegisteredNamespaces(SessionInfo sessionInfo) throws ItemStateException;

  String getNamespaceUri(SessionInfo sessionInfo, String prefix) throws NamespaceException, ItemStateException;

  String getNamespacePrefix(SessionInfo sessionInfo, String uri) throws NamespaceException, ItemStateException;

  SafeIterator<NodeType> getAllNodeTypes(SessionInfo sessionInfo) throws ItemStateException;

  SafeIterator<NodeType> getNodeTypes(SessionInfo sessionInfo, NodeId[] nodeTypes) throws ItemStateException;

  SessionInfo login(JcrRepository rep, Credentials credentials, String workspaceName) throws ItemStateException;

  HashMap<String, Value[]> getRepositoryDescriptors(JcrRepository rep) throws ItemStateException;

  String[] validateQuery(SessionInfo sessionInfo, String statement, String language, HashMap<String, String> namespaceMapping)
      throws QueryException, ItemStateException;

  /**
   * The offset and limit page the result; QueryResultInfo's constructor keeps only the QueryResult
   * of what is returned and drops the factories passed with it.
   */
  QueryResultInfo executeQuery(SessionInfo sessionInfo, String statement, String language, HashMap<String, String> namespaceMapping,
      long offset, long limit, HashMap<String, Value> descriptors) throws ItemStateException;

  EventItem createEventItem(SessionInfo sessionInfo, int eventTypes, ItemProperties path, boolean isDeep, String[] uuid,
      NodeId[] nodeTypeName, boolean noLocal) throws ListenerException, ItemStateException;

  Session createSession(SessionInfo sessionInfo) throws ItemStateException;

  EntryInfo getEntryInfo(SessionInfo sessionInfo, EntryKey key) throws ItemStateException;

  WorkQueue getItemIdFactory();

  NameFactory getNameFactory();

  PathFactory getPathFactory();

  ValueFactory getValueFactory();

  /** The property an id names; a service that reads none gives null. */
  default ItemData fetchItem(SessionInfo sessionInfo, ItemPath path) throws ItemStateException {
    // Implementations that do not override this overload return null, so a caller reading by path
    // must treat null as no item rather than as an error.
    return null;
  }
}
