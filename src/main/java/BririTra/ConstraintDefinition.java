/*
 * A table constraint: PRIMARY KEY or UNIQUE over named columns, or CHECK with its condition kept
 * as the text written between the parentheses.
 */
package BririTra;

import java.util.List;

public class ConstraintDefinition {

  private final String kind;
  private final List<String> columns;
  private final String check;

  public ConstraintDefinition(String kind, List<String> columns, String check) {
    this.kind = kind;
    this.columns = columns;
    this.check = check;
  }

  /** The constraint as SQL, names quoted by the dialect. */
  public String format(BaseSqlDialect dialect) throws Exception {
    if (check != null) {
      return kind + " (" + check + ")";
    }
    StringBuilder text = new StringBuilder(kind).append(" (");
    for (int i = 0; i < columns.size(); i++) {
      text.append(i == 0 ? "" : ", ").append(dialect.quoteName(columns.get(i)));
    }
    return text.append(")").toString();
  }
}
