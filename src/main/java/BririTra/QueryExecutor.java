/*
 * A SEARCH request; its multistatus reply holds one response per result row.
 */
package BririTra;

public class QueryExecutor extends HttpRequestSpec {

  public QueryExecutor(String uri, SearchRequest request) {
    super("SEARCH", uri, request);
  }

  public QueryResult getQueryResult(HttpResult result) throws DavException {
    return new QueryResult(getMultiStatus(result));
  }
}
