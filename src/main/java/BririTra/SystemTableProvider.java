/*
 * Answers the queries on system tables (sys_connection_props, sys_functions) as the delegate of
 * the repository provider. It parses the statement, has the table build its rows for the WHERE
 * condition, keeps the rows the condition holds for, orders and pages them, and hands out the
 * selected columns.
 */
package BririTra;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SystemTableProvider extends AbstractTableProvider {

  public SystemTableProvider(ConnectionContext repository, ConfigContext config) {
    super(repository, config);
  }

  /** A new system table named name or one of its aliases, ignoring case, with its columns; else null. */
  static SystemTable find(String name) throws Exception {
    // Each call builds fresh table instances and checks the name, then the aliases, both ignoring
    // case; only the match runs initColumns, so its columns are filled before it is returned.
    for (SystemTable table : new SystemTable[] { new SysConnectionPropsTable(), new SysFunctionsTable() }) {
      if (table.name.equalsIgnoreCase(name) || StringUtils.indexOf(table.getAliases(), name) != -1) {
        table.initColumns();
        return table;
      }
    }
    return null;
  }

  @Override
  public Cursor openCursor(QueryRequest request, Bindings bindings, int requestNumber) throws Exception {
    // Bindings are substituted into the query text before parsing, and the parsed root is taken as
    // a SELECT.
    SelectNode select = (SelectNode) SqlNode.parse(new SqlRewriter().rewrite(request.getQueryText(), bindings)).getExpression();
    SystemTable table = find(select.getTable().getName());
    ColumnInfo[] columns = table.columns;
    List<Object[]> rows = new ArrayList<>();
    // Row values are stored by column type: INTEGER via Integer.valueOf of the text ("7" becomes
    // 7), BOOLEAN via Boolean.valueOf ("TRUE" becomes true), anything else as text.
    for (TableRow row : table.getRows(config, request, select.getCondition(), bindings)) {
      Object[] values = new Object[columns.length];
      for (int i = 0; i < values.length; i++) {
        Object value = row.get(i);
        int type = columns[i].getDataType();
        values[i] = value == null ? null : type == java.sql.Types.INTEGER ? Integer.valueOf(value.toString())
            : type == java.sql.Types.BOOLEAN ? Boolean.valueOf(value.toString()) : value.toString();
      }
      // The table narrows its rows only by equality values, so the full condition is checked again
      // here on the converted values.
      if (holds(select.getCondition(), columns, values)) {
        rows.add(values);
      }
    }
    // sorting by the last key first keeps the earlier keys in charge (the sort is stable)
    for (int i = select.orderBy.size() - 1; i >= 0; i--) {
      int position = position(columns, select.orderBy.get(i).getName());
      // Nulls come first in ascending order; reversing the comparator for DESC puts them last.
      Comparator<Object[]> order = Comparator.comparing(r -> (Comparable) r[position], Comparator.nullsFirst(Comparator.naturalOrder()));
      rows.sort(select.descending.get(i) ? order.reversed() : order);
    }
    // The offset is clamped into 0..size, and a negative limit means no limit: 10 rows, offset 8,
    // limit 5 gives rows 8 and 9; offset 15 gives an empty page.
    int from = (int) Math.min(Math.max(select.getOffset(), 0), rows.size());
    List<Object[]> page = rows.subList(from, select.getLimit() < 0 ? rows.size() : (int) Math.min(rows.size(), from + select.getLimit()));
    List<ColumnInfo> result = new ArrayList<>();
    List<Integer> positions = new ArrayList<>();
    // positions maps each result column to its index in the row array; * expands to every column
    // in declared order, and an alias gets a new column info with the same type and precision.
    for (BaseExpression item : select.getItems()) {
      int first = item instanceof AllColumns ? 0 : position(columns, item.getName());
      for (int i = first; i <= (item instanceof AllColumns ? columns.length - 1 : first); i++) {
        result.add(item.hasAlias() ? ColumnInfoImpl.create(item.getAlias(), columns[i].getType(), table.name, columns[i].getPrecision(), 0, columns[i]) : columns[i]);
        positions.add(i);
      }
    }
    return new Cursor() {
      // Starts before the first row, so the first next call moves to row 0; close jumps past the
      // end so later next calls return false.
      private int row = -1;

      @Override
      public ColumnInfo[] getColumns() {
        return result.toArray(new ColumnInfo[0]);
      }

      @Override
      public boolean next() {
        return ++row < page.size();
      }

      @Override
      public Object getObject(int index) {
        return page.get(row)[positions.get(index)];
      }

      @Override
      public void close() {
        row = page.size();
      }
    };
  }

  private static int position(ColumnInfo[] columns, String name) throws ValidationFailedException {
    for (int i = 0; i < columns.length; i++) {
      if (columns[i].getName().equalsIgnoreCase(name)) {
        return i;
      }
    }
    // The error names the table of the first column, which every column of one table shares.
    throw ErrorFactory.create(393219, ErrorType.SQL, "Column '" + name + "' does not exist in table '" + columns[0].getTable() + "'.");
  }

  /** Whether a row's values meet the condition: comparisons of a column with a value, under AND, OR and NOT. */
  private static boolean holds(Expression condition, ColumnInfo[] columns, Object[] values) throws Exception {
    if (condition == null) {
      // No WHERE clause keeps every row.
      return true;
    }
    if (condition instanceof LogicalExpression) {
      LogicalExpression logical = (LogicalExpression) condition;
      // The right operand is evaluated first and is the only one NOT uses; AND and OR then
      // short-circuit on the left, and any other operator is treated as OR.
      boolean right = holds(logical.getRight(), columns, values);
      return logical.getOperator() == LogicalOperator.Not ? !right
          : logical.getOperator() == LogicalOperator.And ? right && holds(logical.getLeft(), columns, values) : right || holds(logical.getLeft(), columns, values);
    }
    ComparisonExpression comparison = (ComparisonExpression) condition;
    if (!(comparison.getLeft() instanceof ColumnReference) || !(comparison.getRight() instanceof ValueExpression)) {
      throw ErrorFactory.create(393216, ErrorType.SQL, "A condition on a system table must compare a column with a value.");
    }
    Object value = values[position(columns, ((ColumnReference) comparison.getLeft()).getName())];
    String literal = ((ValueExpression) comparison.getRight()).getLiteral().getText();
    if (comparison.getOperator() == ComparisonOperator.IS_NOT) {
      // IS NOT tests only that the value is present; the literal is not read.
      return value != null;
    }
    // A NULL value fails every other comparison, NOT_EQUAL included.
    if (value == null || literal == null) {
      return false;
    }
    if (comparison.getOperator() == ComparisonOperator.LIKE) {
      // (?is) makes the match case-insensitive with dot matching line breaks; % becomes .*, _
      // becomes a single dot, and every other character is quoted, so 'sys%' matches
      // "SYS_functions".
      StringBuilder pattern = new StringBuilder("(?is)");
      for (char c : literal.toCharArray()) {
        pattern.append(c == '%' ? ".*" : c == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
      }
      return value.toString().matches(pattern.toString());
    }
    // Integers compare numerically against the parsed literal (9 against "10" gives a negative
    // order), booleans by truth value, anything else as text ignoring case.
    int order = value instanceof Integer ? Double.compare((Integer) value, Double.parseDouble(literal))
        : value instanceof Boolean ? Boolean.compare((Boolean) value, Boolean.parseBoolean(literal)) : value.toString().compareToIgnoreCase(literal);
    switch (comparison.getOperator()) {
      case EQUAL:
        return order == 0;
      case NOT_EQUAL:
        return order != 0;
      case BIGGER:
        return order > 0;
      case BIGGER_EQUAL:
        return order >= 0;
      case SMALLER:
        return order < 0;
      default:
        // Any remaining operator is handled as less-than-or-equal.
        return order <= 0;
    }
  }

  /** System tables are not listed among the repository's views. */
  @Override
  public TableDescriptor[] getTables(String catalog, String schema, String table, String[] types) {
    return new TableDescriptor[0];
  }

  @Override
  public ColumnInfo[] getColumns(String catalog, String schema, String table, String columnFilter) throws Exception {
    return find(table).columns;
  }
}
