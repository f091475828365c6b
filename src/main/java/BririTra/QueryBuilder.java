/*
 * One query of a session: its statement and language, and the limit and offset (-1 when not
 * set) it runs with through the repository service.
 */
package BririTra;

import java.util.HashMap;

public class QueryBuilder {

  private final HttpRepository service;
  private final SessionInfo sessionInfo;
  private final String statement;
  private final String language;
  private long limit = -1L;
  private long offset = -1L;

  QueryBuilder(HttpRepository service, SessionInfo sessionInfo, String statement, String language) {
    this.service = service;
    this.sessionInfo = sessionInfo;
    this.statement = statement;
    this.language = language;
  }

  public void setLimit(long limit) {
    this.limit = limit;
  }

  public void setOffset(long offset) {
    this.offset = offset;
  }

  public QueryResult execute() throws JcrException {
    try {
      return service.executeQuery(sessionInfo, statement, language, new HashMap<>(), offset, limit, null).getResult();
    } catch (ItemStateException e) {
      throw new JcrException(e);
    }
  }
}
