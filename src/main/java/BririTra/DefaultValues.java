/*
 * Defaults of a property definition: every query operator is available.
 */
package BririTra;

import javax.jcr.query.qom.QueryObjectModelConstants;

public class DefaultValues {

  /**
   * Builds a new array on each call, so a caller may change its copy freely. It holds seven
   * operators: equal, not equal, the four orderings and LIKE.
   */
  public static String[] getQueryOperators() {
    return new String[] {QueryObjectModelConstants.JCR_OPERATOR_EQUAL_TO,
        QueryObjectModelConstants.JCR_OPERATOR_NOT_EQUAL_TO, QueryObjectModelConstants.JCR_OPERATOR_LESS_THAN,
        QueryObjectModelConstants.JCR_OPERATOR_LESS_THAN_OR_EQUAL_TO,
        QueryObjectModelConstants.JCR_OPERATOR_GREATER_THAN,
        QueryObjectModelConstants.JCR_OPERATOR_GREATER_THAN_OR_EQUAL_TO, QueryObjectModelConstants.JCR_OPERATOR_LIKE};
  }
}
