/*
 * Base of a metadata and query provider: it lists tables and columns and opens cursors over
 * query results for one connection. Queries the provider does not answer itself (bypass queries)
 * go to the delegate.
 */
package BririTra;

public abstract class AbstractTableProvider {

  /** The connection served; for the repository provider this is its JcrRepository. */
  protected final ConnectionContext repository;
  protected final ConfigContext config;
  protected AbstractTableProvider delegate;

  public AbstractTableProvider(ConnectionContext repository, ConfigContext config) {
    this.repository = repository;
    this.config = config;
  }

  public abstract Cursor openCursor(QueryRequest request, Bindings bindings, int requestNumber) throws Exception;

  public abstract TableDescriptor[] getTables(String catalog, String schema, String table, String[] types) throws Exception;

  public abstract ColumnInfo[] getColumns(String catalog, String schema, String table, String columnFilter) throws Exception;

  public void setDelegate(AbstractTableProvider delegate) {
    this.delegate = delegate;
  }
}
