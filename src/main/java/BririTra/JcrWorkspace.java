/*
 * The workspace of a session. It is its own query manager, node type manager, node type registry
 * and name mapper: queries run through the repository service, node types are read from it once,
 * and names convert through the session's resolver.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

public class JcrWorkspace implements QueryManager, NodeTypeManager {

  private final HttpRepository service;
  private final SessionInfo sessionInfo;
  private List<NodeType> nodeTypes;

  JcrWorkspace(HttpRepository service, SessionInfo sessionInfo) {
    this.service = service;
    this.sessionInfo = sessionInfo;
  }

  public JcrWorkspace getQueryManager() {
    return this;
  }

  public JcrWorkspace getNodeTypeManager() {
    return this;
  }

  public JcrWorkspace getNodeTypeRegistry() {
    return this;
  }

  public JcrWorkspace getNameMapper() {
    return this;
  }

  @Override
  public QueryBuilder createQuery(String statement, String language) {
    return new QueryBuilder(service, sessionInfo, statement, language);
  }

  private synchronized List<NodeType> nodeTypes() throws JcrException {
    if (nodeTypes == null) {
      try {
        List<NodeType> types = new ArrayList<>();
        service.getAllNodeTypes(sessionInfo).forEachRemaining(types::add);
        nodeTypes = types;
      } catch (ItemStateException e) {
        throw new JcrException(e);
      }
    }
    return nodeTypes;
  }

  @Override
  public NodeTypeIterator getAllNodeTypes() throws JcrException {
    return new NodeTypeIterator(nodeTypes());
  }

  public NodeType getNodeType(NodeId name) throws JcrException {
    for (NodeType type : nodeTypes()) {
      if (type.getId().equals(name)) {
        return type;
      }
    }
    throw new JcrException("Node type '" + name + "' does not exist.");
  }

  /** The qualified name of a prefixed name. */
  public NodeId map(String name) throws JcrException {
    try {
      return service.getSessionResolver(sessionInfo).parseName(name);
    } catch (ItemStateException e) {
      throw new JcrException(e);
    }
  }

  /** The prefixed name of a qualified name. */
  public String map(NodeId name) throws JcrException {
    try {
      return service.getSessionResolver(sessionInfo).formatName(name);
    } catch (ItemStateException e) {
      throw new JcrException(e);
    }
  }

  /** The repository's descriptors, read from the server once. */
  public java.util.HashMap<String, Value[]> getDescriptors(JcrRepository repository) throws ItemStateException {
    return service.getRepositoryDescriptors(repository);
  }
}
