/*
 * Makes queries of a statement in a query language.
 */
package BririTra;

public interface QueryManager {

  QueryBuilder createQuery(String statement, String language) throws JcrException;
}
