package BririTra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Types;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Expression evaluation, index lookup planning, distinct rows and the cursor and item helpers. */
class EvaluationTest {

  /** A cursor over rows of the named columns. */
  static Cursor rows(String[] names, Object[]... rows) {
    return new Cursor() {
      int at = -1;

      @Override
      public ColumnInfo[] getColumns() {
        ColumnInfo[] columns = new ColumnInfo[names.length];
        for (int i = 0; i < names.length; i++) {
          columns[i] = new ColumnInfo(null, "t", "t", null, names[i], Types.VARCHAR, "VARCHAR", 0, 0, 0, 1, false, true, false, true,
              false, false, null, null, null);
        }
        return columns;
      }

      @Override
      public boolean next() {
        return ++at < rows.length;
      }

      @Override
      public Object getObject(int index) {
        return rows[at][index];
      }

      @Override
      public void close() {
      }
    };
  }

  /** The cursor moved to its first row. */
  static Cursor first(Cursor cursor) throws Exception {
    cursor.next();
    return cursor;
  }

  static Cursor row(String name, Object value) throws Exception {
    return first(rows(new String[] {name}, new Object[] {value}));
  }

  static Literal number(int n) {
    return new Literal(DataType.of(Types.NUMERIC), String.valueOf(n));
  }

  static Literal text(String s) {
    return new Literal(DataType.of(Types.VARCHAR), s);
  }

  private static ObjectList<Expression> list(Expression... items) {
    ObjectList<Expression> list = new ObjectList<>();
    list.addAll(Arrays.asList(items));
    return list;
  }

  private static Expression item(String sql) throws Exception {
    return SqlNode.parse(sql).getSelect().getItems().get(0);
  }

  @Test
  void simpleCasePicksTheMatchingBranch() throws Exception {
    FunctionExpression expression = new FunctionExpression("CASE", list(new ColumnReference("x"), number(1), text("a"), number(2), text("b"), text("c")));
    Evaluator evaluator = ExpressionConverter.INSTANCE.convert(expression);
    assertEquals("b", evaluator.evaluate(row("x", 2)));
    assertEquals("c", evaluator.evaluate(row("x", 7)));
  }

  @Test
  void rowValueInListOfRows() throws Exception {
    Expression in = new ComparisonExpression(new SqlExpressionList(new ColumnReference("a"), new ColumnReference("b")), ComparisonOperator.IN,
        new SqlExpressionList(new SqlExpressionList(number(1), number(2)), new SqlExpressionList(number(3), number(4))));
    Evaluator evaluator = ExpressionConverter.INSTANCE.convert(in);
    assertEquals(Boolean.TRUE, evaluator.evaluate(first(rows(new String[] {"a", "b"}, new Object[] {3, 4}))));
  }

  @Test
  void greatestOfParsedCall() throws Exception {
    assertEquals(5L, ExpressionConverter.INSTANCE.convert(item("SELECT GREATEST(1, 5, 3) FROM t")).evaluate(null));
  }

  @Test
  void coalesceRewrittenToCaseGivesFirstNonNull() throws Exception {
    BaseExpression coalesce = (BaseExpression) item("SELECT COALESCE(NULL, 2, 3) FROM t");
    Expression rewritten = new CoalesceRewriter().rewrite(coalesce);
    assertEquals(2L, ExpressionConverter.INSTANCE.convert(rewritten).evaluate(null));
  }

  @Test
  void namedFunctionsOfParsedCalls() throws Exception {
    List<Object> values = new java.util.ArrayList<>();
    for (BaseExpression e : SqlNode.parse("SELECT ABS(-3), MOD(7, 3), LEAST(4, 2), ISNULL(NULL, 'y'), CAST('12', 'INTEGER'), POWER(2, 3),"
        + " JSON_EXTRACT('{\"a\":[1,{\"b\":true}]}', '$.a[1].b'), JSON_COUNT('[1,2,5]', '$'), JSON_MAX('[1,7,5]', '$') FROM t").getSelect().getItems()) {
      values.add(ExpressionConverter.INSTANCE.convert(e).evaluate(null));
    }
    assertEquals(Arrays.asList(3L, 1L, 2L, "y", 12L, 8.0, true, 3L, 7L), values);
  }

  @Test
  void nullMakesComparisonsUnknownButNotDistinctForms() throws Exception {
    Cursor row = row("x", 2);
    Expression nullLiteral = new Literal(DataType.of(Types.NULL), null);
    Expression x = new ColumnReference("x");
    assertNull(ExpressionConverter.INSTANCE.convert(new ComparisonExpression(x, ComparisonOperator.EQUAL, nullLiteral)).evaluate(row));
    assertNull(ExpressionConverter.INSTANCE.convert(new ComparisonExpression(x, ComparisonOperator.NOT_IN, new SqlExpressionList(number(1), nullLiteral))).evaluate(row));
    assertEquals(true, ExpressionConverter.INSTANCE.convert(new ComparisonExpression(x, ComparisonOperator.IN, new SqlExpressionList(nullLiteral, number(2)))).evaluate(row));
    assertEquals(true, ExpressionConverter.INSTANCE.convert(new ComparisonExpression(x, ComparisonOperator.IS_NOT, nullLiteral)).evaluate(row));
    Expression unknownAndFalse = new LogicalExpression(new ComparisonExpression(x, ComparisonOperator.EQUAL, nullLiteral), LogicalOperator.And,
        new ComparisonExpression(x, ComparisonOperator.BIGGER, number(5)));
    assertEquals(false, ExpressionConverter.INSTANCE.convert(unknownAndFalse).evaluate(row));
    assertEquals(true, ExpressionConverter.INSTANCE.convert(SqlNode.parse("SELECT * FROM t WHERE NOT x LIKE 'a_c%'").getSelect().getWhere()).evaluate(row("x", "abd")));
  }

  @Test
  void subqueryRunsThroughTheRowsCursorAndArithmetic() throws Exception {
    SelectNode subquery = SqlNode.parse("SELECT id FROM u").getSelect();
    Cursor row = first(new Cursor() {
      final Cursor outer = rows(new String[] {"x"}, new Object[] {4});

      @Override
      public Cursor query(ResultBase query) {
        assertEquals(subquery, query);
        return rows(new String[] {"id"}, new Object[] {3L}, new Object[] {4L});
      }

      public ColumnInfo[] getColumns() throws Exception {
        return outer.getColumns();
      }

      public boolean next() throws Exception {
        return outer.next();
      }

      public Object getObject(int index) throws Exception {
        return outer.getObject(index);
      }

      public void close() {
      }
    });
    Expression in = new ComparisonExpression(new ColumnReference("x"), ComparisonOperator.IN, new SqlQueryExpression(subquery));
    assertEquals(true, ExpressionConverter.INSTANCE.convert(in).evaluate(row));
    Expression half = new SqlBinaryExpression(new SqlBinaryExpression(new ColumnReference("x"), BinaryOperator.ADD, number(1)), BinaryOperator.DIVIDE, number(2));
    assertEquals(new java.math.BigDecimal("2.5"), ExpressionConverter.INSTANCE.convert(half).evaluate(row));
    assertEquals("A subquery needs a cursor that can run it.", assertThrows(ValidationFailedException.class,
        () -> ExpressionConverter.INSTANCE.convert(in).evaluate(row("x", 4))).getMessage());
  }

  @Test
  void aggregatesKeepTheirRunningState() throws Exception {
    Evaluator sum = ExpressionConverter.INSTANCE.convert(item("SELECT SUM(v) FROM t"));
    Evaluator avg = ExpressionConverter.INSTANCE.convert(item("SELECT AVG(v) FROM t"));
    Cursor rows = rows(new String[] {"v"}, new Object[] {1}, new Object[] {null}, new Object[] {4});
    Object total = null;
    Object mean = null;
    while (rows.next()) {
      total = sum.evaluate(rows);
      mean = avg.evaluate(rows);
    }
    assertEquals(5L, total);
    assertEquals(new java.math.BigDecimal("2.5"), mean);
  }

  @Test
  void intervalNeedsItsSetting() throws Exception {
    SqlInterval interval = new SqlInterval("3", "day");
    Settings.current.setProperty("SupportIntervalExpressions", "true");
    try {
      assertEquals(java.time.Duration.ofDays(3), ExpressionConverter.INSTANCE.convert(interval).evaluate(null));
    } finally {
      Settings.current.remove("SupportIntervalExpressions");
    }
  }

  @Test
  void conversionAndEvaluationErrors() throws Exception {
    assertEquals("Invalid CASE clause.", assertThrows(ValidationFailedException.class,
        () -> ExpressionConverter.INSTANCE.convert(new FunctionExpression("CASE", list()))).getMessage());
    assertEquals("Unsupported expression.", assertThrows(ValidationFailedException.class,
        () -> ExpressionConverter.INSTANCE.convert(new SqlInterval("1", "DAY"))).getMessage());
    assertEquals("Unsupported function UPPER.", assertThrows(ValidationFailedException.class,
        () -> ExpressionConverter.INSTANCE.convert(item("SELECT UPPER('a') FROM t")).evaluate(null)).getMessage());
    assertEquals("A", ExpressionConverter.INSTANCE.withContext((name, args) -> args.get(0).toString().toUpperCase())
        .convert(item("SELECT UPPER('a') FROM t")).evaluate(null));
    assertEquals("Column 'y' does not exist.", assertThrows(ValidationFailedException.class,
        () -> ExpressionConverter.INSTANCE.convert(new ColumnReference("y")).evaluate(row("x", 1))).getMessage());
  }

  @Test
  void indexLookupPlansInListOnIndexedKey() throws Exception {
    IndexCollection indexes = new IndexCollection();
    indexes.add(new IndexInfo("ix_k", "k"));
    PlanContext context = new PlanContext(SqlNode.parse("SELECT k, v FROM t").getSelect());
    IndexLookupScan scan = new IndexLookupScan(context, new SqlTable("t", indexes), new PlanOptions(), null, true, false);
    ScanPlan plan = scan.plan(new FilterCondition(new ComparisonExpression(new ColumnReference("k"), ComparisonOperator.IN,
        new SqlExpressionList(number(2), number(1), number(2)))), false);
    assertEquals("ix_k", plan.getIndex().getName());
    assertEquals(List.of(1L, 2L), plan.getValues());
    assertEquals(1, scan.getKeyParts().length);

    assertNull(scan.plan(new FilterCondition(SqlNode.parse("SELECT * FROM t WHERE v = 1").getSelect().getWhere()), false));
    assertNull(scan.getKeyParts());
    assertNull(scan.getKeyValues());
  }

  @Test
  void distinctRowsByMask() throws Exception {
    for (int[] mask : new int[][] {{1, 1, 0}, null}) {
      NodeSet seen = new NodeSet(new TreeContext(null));
      Cursor rows = rows(new String[] {"a", "b", "c"}, new Object[] {1, "x", 7}, new Object[] {1L, "x", 8});
      rows.next();
      assertEquals(3, ((ValueCollection) seen.fetch(rows, mask)).size());
      rows.next();
      assertEquals(mask == null, seen.fetch(rows, mask) != null);
    }
  }

  @Test
  void delegatingCursorWithoutDelegateIsEmpty() throws Exception {
    DelegatingCursor cursor = new DelegatingCursor(4, null);
    assertFalse(cursor.next());
    assertEquals(0, cursor.getColumns().length);
    assertEquals(0, cursor.getSize());
    assertEquals(4, cursor.getPosition());
    DelegatingCursor over = new DelegatingCursor(0, rows(new String[] {"a"}, new Object[] {"r"}));
    assertEquals(true, over.next());
    assertEquals("r", over.getObject(0));
  }

  @Test
  void unresolvedItemsAreNamed() throws Exception {
    ItemResultSet rs = new ItemResultSet();
    ColumnReference a = new ColumnReference("a");
    a.index = 0;
    SqlReference c = new SqlReference(new SqlIdentifier("c"));
    SqlReference d = new SqlReference(new SqlIdentifier("d"));
    rs.getItems().addAll(List.of(a, new ColumnReference("b"), c, d));
    Cursor row = rows(new String[] {"c", "d"}, new Object[] {null, 5});
    row.next();
    ExpressionConverter.INSTANCE.convert(c).evaluate(row);
    ExpressionConverter.INSTANCE.convert(d).evaluate(row);
    assertEquals("b,c", new UnresolvedItemFormatter().formatUnresolved(rs));
    assertEquals("", new UnresolvedItemFormatter().formatUnresolved(SqlNode.parse("SELECT b FROM t").getSelect()));
  }
}
