/*
 * The result of a query run by the repository service, with the session's id factory, resolver
 * and value factories it was run with.
 */
package BririTra;

public class QueryResultInfo {

  private final QueryResult result;

  public QueryResultInfo(QueryResult result, WorkQueue idFactory, NameResolver resolver, ValueAccessorFactory values,
      ValueFactory valueFactory) {
    this.result = result;
  }

  public QueryResult getResult() {
    return result;
  }
}
