/*
 * Base of a system table (sys_connection_props, sys_functions): its name and aliases, the columns
 * a subclass declares in initColumns, and the rows it builds in getRows from the WHERE condition
 * of the query.
 */
package BririTra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public abstract class SystemTable {

  protected final String name;
  protected ColumnInfo[] columns;

  public SystemTable(String name) throws Exception {
    this.name = name;
  }

  public String[] getAliases() {
    return new String[0];
  }

  /** Declares the columns; a subclass fills columns, then calls the base. */
  public void initColumns() throws Exception {
  }

  /** The feature the connection must offer for the table; none by default. */
  protected Feature getRequiredFeature() {
    return null;
  }

  /** The rows for the condition; a subclass builds them. */
  public List<TableRow> getRows(ConfigContext context, QueryRequest query, Expression criteria, Bindings values) throws Exception {
    return new ArrayList<>();
  }

  /** A lookup error stops the query only when the connection sets ReportMetadataExceptions. */
  public boolean isFatal(ConfigContext context, QueryRequest query, Exception e) {
    return StringUtils.toBoolean(((JcrRepository) ((ConnectionContext) context).getRepository()).getProperty("ReportMetadataExceptions"), false);
  }

  public ColumnInfo textColumn(int number, String name, int size) {
    return column(number, name, java.sql.Types.VARCHAR, size);
  }

  /** A text column the table reads from the condition itself. */
  public ColumnInfo indexedColumn(int number, String name, int size) {
    return textColumn(number, name, size);
  }

  public ColumnInfo numberColumn(int number, String name) {
    return column(number, name, java.sql.Types.INTEGER, 10);
  }

  public ColumnInfo flagColumn(int number, String name) {
    return column(number, name, java.sql.Types.BOOLEAN, 1);
  }

  private ColumnInfo column(int number, String column, int sqlType, int size) {
    return new ColumnInfoImpl(number, null, null, name, name, column, column, sqlType, 0, size, sqlType == java.sql.Types.INTEGER ? 10 : 0,
        java.sql.ResultSetMetaData.columnNullable, true, false, true, false, false, false, false, null, null, null);
  }

  /** No setting of this driver adds sort columns, so a result has the declared columns alone. */
  public SortColumn[] getSortColumns(ConfigContext context) {
    return new SortColumn[0];
  }

  public ColumnInfo[] getResultColumns(ColumnInfo[] columns, SortColumn[] sorts) {
    return columns;
  }

  public void applySortValues(SortColumn[] sorts, Vector values, FunctionInfo function) {
  }

  /** Column position by lowercase column name. */
  public HashMap<String, Integer> buildColumnIndex(ColumnInfo[] columns) {
    HashMap<String, Integer> index = new HashMap<>();
    for (int i = 0; i < columns.length; i++) {
      index.put(columns[i].getName().toLowerCase(), i);
    }
    return index;
  }

  /** The one value the condition fixes for a column, or null. */
  public String getFilterValue(Expression criteria, String column, Bindings values) {
    String[] found = valuesOf(criteria, column, values);
    return found != null && found.length == 1 ? found[0] : null;
  }

  /**
   * The values the condition allows for a column: column = value, several of them joined by OR,
   * or the constrained side of an AND. Null when the condition leaves the column open.
   */
  public String[] valuesOf(Expression criteria, String column, Bindings values) {
    if (criteria instanceof LogicalExpression) {
      LogicalExpression logical = (LogicalExpression) criteria;
      String[] left = valuesOf(logical.getLeft(), column, values);
      String[] right = valuesOf(logical.getRight(), column, values);
      if (logical.getOperator() == LogicalOperator.And) {
        return left != null ? left : right;
      }
      return logical.getOperator() == LogicalOperator.Or && left != null && right != null ? org.apache.commons.lang3.ArrayUtils.addAll(left, right) : null;
    }
    if (criteria instanceof ComparisonExpression && ((ComparisonExpression) criteria).getOperator() == ComparisonOperator.EQUAL) {
      ComparisonExpression comparison = (ComparisonExpression) criteria;
      if (comparison.getLeft() instanceof ColumnReference && comparison.getRight() instanceof ValueExpression
          && column.equalsIgnoreCase(((ColumnReference) comparison.getLeft()).getName())) {
        return new String[] { ((ValueExpression) comparison.getRight()).getLiteral().getText() };
      }
    }
    return null;
  }
}
