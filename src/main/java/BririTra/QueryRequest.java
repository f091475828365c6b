/*
 * One statement sent to the provider: its text, whether it bypasses the provider, and the parsed
 * tree once a provider has attached it. The request stands for its own statement and query, so
 * the provider reads it as request.getStatement().getQuery(). Attaching a parsed tree resolves its
 * column references against the tables of the connection.
 */
package BririTra;

public class QueryRequest {

  private final String text;
  private final ConnectionContext context;
  private SqlNode root;

  public QueryRequest(String text, ConnectionContext context) {
    this.text = text;
    this.context = context;
  }

  public QueryRequest getStatement() {
    return this;
  }

  public QueryRequest getQuery() {
    return this;
  }

  /** A statement on a system table (sys_connection_props, sys_functions) goes past the provider to its delegate. */
  public boolean isBypass() {
    TokenStream tokens = new TokenStream(text);
    try {
      while (!tokens.isAtEnd()) {
        if (tokens.next().is("FROM")) {
          return SystemTableProvider.find(tokens.next().text) != null;
        }
      }
    } catch (Exception e) {
      // text the tokenizer cannot read is left to the provider, which reports it
    }
    return false;
  }

  public CharSequence getQueryString() {
    return text;
  }

  public String getQueryText() {
    return text;
  }

  public SqlNode getRootNode() {
    return root;
  }

  public void addNode(ParsedNode node) throws Exception {
    root = node.getNode();
    root.bind(context);
  }
}
