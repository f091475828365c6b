/*
 * Declares a node in a tree of resources. It covers a name, a title, a kind, a parent and child
 * nodes, and a depth and index that callers can set. It reports state flags such as read-only,
 * deleted, locked, hidden, modified, selected, visible and expanded. Operations load content from
 * a NodeSource, apply a NodeContext and run NodeQuery searches that return a QueryResult.
 */
package BririTra;

import java.util.List;

public interface ResourceNode extends ModelElement {

    public String getName();

    public ResourceNode getParent();

    public void replaceEntry(NodeEntry newNode, NodeEntry reason) throws Exception;

    public List<ChildResourceNode> getChildren();

    public boolean isLeaf();

    public boolean isReadOnly();

    public boolean isDeleted();

    public boolean isLocked();

    public boolean isHidden();

    public boolean isModified();

    public boolean isSelected();

    public boolean isVisible();

    public boolean isExpanded();

    public void load(NodeSource source) throws Exception;

    public String getTitle();

    public String getKind();

    public int getDepth();

    public void setDepth(int depth);

    public int getIndex();

    public void setIndex(int index);

    public ColumnInfoImpl getColumnInfo(int row, int column);

    public void apply(NodeContext ctx) throws Exception;

    public QueryResult search(NodeQuery query) throws Exception;

    public QueryResult searchAll(NodeQuery query) throws Exception;

    public ResourceNode[] getChildNodes();

    public boolean accepts(ResourceNode node, NodeContext ctx) throws Exception;

    public QueryResult getCurrentResult();

    public void refresh() throws Exception;

    /** Gives a child the processor that handles it. */
    public void assignProcessor(ChildResourceNode child, NodeProcessor processor);
}
