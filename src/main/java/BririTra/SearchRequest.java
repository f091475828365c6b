/*
 * The body of a SEARCH: the query language (element name and namespace), the statement, the
 * namespace declarations it relies on, and the limit and offset (-1 when not set).
 */
package BririTra;

import java.util.HashMap;
import java.util.Map;

public class SearchRequest implements Visitable {

  private final String language;
  private final Namespace namespace;
  private final String statement;
  private final Map<String, String> namespaces;
  private long limit = -1L;
  private long offset = -1L;

  public SearchRequest(String language, Namespace namespace, String statement, Map<String, String> namespaces) {
    this.language = language;
    this.namespace = namespace;
    this.statement = statement;
    this.namespaces = namespaces == null ? new HashMap<>() : namespaces;
  }

  public Map<String, String> getNamespaces() {
    return namespaces;
  }

  public String getQueryName() {
    return language;
  }

  public Namespace getQueryNamespace() {
    return namespace;
  }

  public String getQueryText() {
    return statement;
  }

  public long getLimit() {
    return limit;
  }

  public void setLimit(long limit) {
    this.limit = limit;
  }

  public long getOffset() {
    return offset;
  }

  public void setOffset(long offset) {
    this.offset = offset;
  }

  @Override
  public <R, A> R accept(DavVisitor<R, A> visitor, A argument) {
    return visitor.visitSearchRequest(this, argument);
  }
}
