/*
 * Runs parsed SQL expressions through ExpressionConverter and checks what the resulting evaluators
 * return on rows from an in-memory cursor. Text is parsed with SqlNode, an item or WHERE condition
 * is taken out, converted to an Evaluator, and evaluated once per row the cursor moves to. Null
 * handling follows three-valued logic, aggregates keep state across calls, and subqueries are run
 * through the row cursor's query method. Further tests cover how an index lookup is planned, rows
 * made distinct by a column mask, a delegating cursor with no delegate, and naming of unresolved
 * select items. One test changes the shared Settings.current and must put it back.
 */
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
    // The cursor starts before the first row: at is -1 until next is called, and getObject reads
    // the row at is pointing to.
    return new Cursor() {
      int at = -1;

      @Override
      public ColumnInfo[] getColumns() {
        ColumnInfo[] columns = new ColumnInfo[names.length];
        for (int i = 0; i < names.length; i++) {
          // Every column is reported as VARCHAR whatever the row values are, so evaluation here
          // depends on the Java values held in the rows.
          columns[i] = new ColumnInfo(null, "t", "t", null, names[i], Types.VARCHAR, "VARCHAR", 0, 0, 0, 1, false, true, false, true,
              false, false, null, null, null);
        }
        return columns;
      }

      @Override
      public boolean next() {
        // Pre-increment moves to the next row and reports false once at reaches rows.length, for
        // example after the third call on two rows.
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

  /** The select item given as text. */
  private static Expression item(String item) throws Exception {
    // Wraps the item in a full SELECT so the parser accepts it, then returns the first select
    // item.
    return SqlNode.parse("SELECT " + item + " FROM t").getSelect().getItems().get(0);
  }

  private static Expression where(String condition) throws Exception {
    return SqlNode.parse("SELECT * FROM t WHERE " + condition).getSelect().getWhere();
  }

  /** The values of an expression on each row. */
  private static List<Object> values(Expression e, Cursor rows) throws Exception {
    // One evaluator is made for the whole loop, so stateful expressions such as aggregates see
    // every row in turn.
    Evaluator evaluator = ExpressionConverter.INSTANCE.convert(e);
    List<Object> values = new java.util.ArrayList<>();
    while (rows.next()) {
      values.add(evaluator.evaluate(rows));
    }
    return values;
  }

  @Test
  void casesAndInListsParsedFromText() throws Exception {
    // qty 11 passes the first WHEN, 3 fails 11 > 10 but passes 3 > 2, and 2 passes neither and
    // falls to ELSE.
    assertEquals(List.of("big", "mid", "small"), values(item("CASE WHEN qty > 10 THEN 'big' WHEN qty > 2 THEN 'mid' ELSE 'small' END"),
        rows(new String[] {"qty"}, new Object[] {11}, new Object[] {3}, new Object[] {2})));
    // Code 3 matches no WHEN and there is no ELSE, so the value is null.
    assertEquals(Arrays.asList("a", "b", null), values(item("CASE code WHEN 1 THEN 'a' WHEN 2 THEN 'b' END"),
        rows(new String[] {"code"}, new Object[] {1}, new Object[] {2}, new Object[] {3})));
    // (1,'x') matches, (2,'x') matches neither pair, (null,'y') cannot be ruled out against
    // (2,'y') and gives null, and (null,'z') is false because 'z' rules out both pairs.
    assertEquals(Arrays.asList(true, false, null, false), values(where("(p, q) IN ((1, 'x'), (2, 'y'))"),
        rows(new String[] {"p", "q"}, new Object[] {1, "x"}, new Object[] {2, "x"}, new Object[] {null, "y"}, new Object[] {null, "z"})));
    assertEquals(Arrays.asList(true, false, null), values(where("k IN (3, 5)"), rows(new String[] {"k"}, new Object[] {5}, new Object[] {4}, new Object[] {null})));
    // Integer literals evaluate as Long, so GREATEST returns 5L, not an Integer.
    assertEquals(5L, ExpressionConverter.INSTANCE.convert(item("GREATEST(1, 5, 3)")).evaluate(null));
  }

  @Test
  void coalesceRewrittenToCaseGivesFirstNonNull() throws Exception {
    BaseExpression coalesce = (BaseExpression) item("COALESCE(NULL, 2, 3)");
    Expression rewritten = new CoalesceRewriter().rewrite(coalesce);
    assertEquals(2L, ExpressionConverter.INSTANCE.convert(rewritten).evaluate(null));
  }

  @Test
  void namedFunctionsOfParsedCalls() throws Exception {
    List<Object> values = new java.util.ArrayList<>();
    for (BaseExpression e : SqlNode.parse("SELECT ABS(-3), 7 % 3, LEAST(4, 2), ISNULL(NULL, 'y'), CAST('12' AS INTEGER), POWER(2, 3),"
        + " JSON_EXTRACT('{\"a\":[1,{\"b\":true}]}', '$.a[1].b'), JSON_COUNT('[1,2,5]', '$'), JSON_MAX('[1,7,5]', '$') FROM t").getSelect().getItems()) {
      values.add(ExpressionConverter.INSTANCE.convert(e).evaluate(null));
    }
    // 7 % 3 is 1, POWER returns a Double 8.0 while the other numbers are Long, JSON_COUNT counts
    // the three array elements and JSON_MAX picks 7.
    assertEquals(Arrays.asList(3L, 1L, 2L, "y", 12L, 8.0, true, 3L, 7L), values);
  }

  @Test
  void nullMakesComparisonsUnknownButNotDistinctForms() throws Exception {
    List<Object> values = new java.util.ArrayList<>();
    for (String condition : new String[] {"x = NULL", "x NOT IN (1, NULL)", "x IN (NULL, 2)", "x IS NOT NULL", "x = NULL AND x > 5",
        "x IS DISTINCT FROM NULL", "NULL IS NOT DISTINCT FROM NULL"}) {
      values.add(ExpressionConverter.INSTANCE.convert(where(condition)).evaluate(row("x", 2)));
    }
    // With x = 2: comparing with NULL is null; NOT IN (1, NULL) is null since 2 is not 1 but NULL
    // cannot be ruled out; IN (NULL, 2) is true on the match; null AND false is false; the
    // DISTINCT forms treat NULL as a value and give true.
    assertEquals(Arrays.asList(null, null, true, true, false, true, true), values);
    // 'abd' fails 'a_c%' because its third letter is not c, so NOT makes it true.
    assertEquals(true, ExpressionConverter.INSTANCE.convert(where("NOT x LIKE 'a_c%'")).evaluate(row("x", "abd")));
  }

  @Test
  void subqueryRunsThroughTheRowsCursorAndArithmetic() throws Exception {
    Cursor row = first(new Cursor() {
      final Cursor outer = rows(new String[] {"x"}, new Object[] {4});

      @Override
      public Cursor query(ResultBase query) {
        assertEquals("SELECT id FROM u", ExpressionFormatter.getInstance().format(query));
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
    Expression in = where("x IN (SELECT id FROM u)");
    assertEquals(true, ExpressionConverter.INSTANCE.convert(in).evaluate(row));
    // A subquery used as a select item yields all its values as a list, here both ids.
    assertEquals(List.of(3L, 4L), ExpressionConverter.INSTANCE.convert(item("(SELECT id FROM u)")).evaluate(row));
    // Division gives a BigDecimal, so (4 + 1) / 2 is 2.5, not the integer 2.
    assertEquals(new java.math.BigDecimal("2.5"), ExpressionConverter.INSTANCE.convert(item("(x + 1) / 2")).evaluate(row));
    assertEquals(new java.math.BigDecimal("21.5"), ExpressionConverter.INSTANCE.convert(item("price * 3 - 1")).evaluate(row("price", 7.5)));
    // A plain row cursor cannot run queries, so the same IN condition fails once it reaches the
    // subquery.
    assertEquals("A subquery needs a cursor that can run it.", assertThrows(ValidationFailedException.class,
        () -> ExpressionConverter.INSTANCE.convert(in).evaluate(row("x", 4))).getMessage());
  }

  @Test
  void aggregatesKeepTheirRunningState() throws Exception {
    Evaluator sum = ExpressionConverter.INSTANCE.convert(item("SUM(v)"));
    Evaluator avg = ExpressionConverter.INSTANCE.convert(item("AVG(v)"));
    Cursor rows = rows(new String[] {"v"}, new Object[] {1}, new Object[] {null}, new Object[] {4});
    Object total = null;
    Object mean = null;
    // Both aggregates are evaluated on every row and only the value from the last row is kept as
    // the result.
    while (rows.next()) {
      total = sum.evaluate(rows);
      mean = avg.evaluate(rows);
    }
    assertEquals(5L, total);
    // The null row is skipped by both: SUM is 1 + 4 = 5 and AVG divides by the two non-null rows,
    // giving 2.5.
    assertEquals(new java.math.BigDecimal("2.5"), mean);
  }

  @Test
  void intervalNeedsItsSetting() throws Exception {
    Expression interval = item("INTERVAL '3' day");
    // Settings.current is shared, so the finally block removes the key again; without that, the
    // later check that INTERVAL is unsupported would fail.
    Settings.current.setProperty("SupportIntervalExpressions", "true");
    try {
      assertEquals(java.time.Duration.ofDays(3), ExpressionConverter.INSTANCE.convert(interval).evaluate(null));
    } finally {
      Settings.current.remove("SupportIntervalExpressions");
    }
  }

  @Test
  void conversionAndEvaluationErrors() throws Exception {
    // A CASE call with no arguments is refused at conversion, before any evaluation.
    assertEquals("Invalid CASE clause.", assertThrows(ValidationFailedException.class,
        () -> ExpressionConverter.INSTANCE.convert(new FunctionExpression("CASE", new ObjectList<>()))).getMessage());
    // Positions are 1-based: in "SELECT CASE WHEN x = 1 THEN 'a' FROM t" FROM starts at index 32,
    // reported as character 33.
    assertEquals("Syntax error: expected 'END' but found 'FROM' at character 33.",
        assertThrows(ValidationFailedException.class, () -> item("CASE WHEN x = 1 THEN 'a'")).getMessage());
    assertEquals("Syntax error: expected 'WHEN' but found 'FROM' at character 17.",
        assertThrows(ValidationFailedException.class, () -> item("CASE END")).getMessage());
    assertEquals("Unsupported expression.", assertThrows(ValidationFailedException.class,
        () -> ExpressionConverter.INSTANCE.convert(item("INTERVAL '1' DAY"))).getMessage());
    // UPPER has no built-in evaluator and fails with an error naming the function.
    assertEquals("Unsupported function UPPER.", assertThrows(ValidationFailedException.class,
        () -> ExpressionConverter.INSTANCE.convert(item("UPPER('a')")).evaluate(null)).getMessage());
    // withContext supplies a resolver taking the function name and argument values, which then
    // evaluates UPPER.
    assertEquals("A", ExpressionConverter.INSTANCE.withContext((name, args) -> args.get(0).toString().toUpperCase())
        .convert(item("UPPER('a')")).evaluate(null));
    assertEquals("Column 'y' does not exist.", assertThrows(ValidationFailedException.class,
        () -> ExpressionConverter.INSTANCE.convert(new ColumnReference("y")).evaluate(row("x", 1))).getMessage());
  }

  @Test
  void indexLookupPlansKeyOfTheIndexBeingPlanned() throws Exception {
    // Two indexes both start with k, so the planner must choose between them for a condition on k
    // alone.
    IndexCollection indexes = new IndexCollection();
    indexes.add(new IndexInfo("ix_k", "k"));
    indexes.add(new IndexInfo("ix_kv", "k", "v"));
    PlanContext context = new PlanContext(SqlNode.parse("SELECT k, v FROM t").getSelect());
    IndexLookupScan scan = new IndexLookupScan(context, new SqlTable("t", indexes), new PlanOptions(), null, true, false);
    // The single-column ix_k is chosen for k = 7, and its one key part is recorded on the scan.
    ScanPlan plan = scan.plan(new FilterCondition(where("k = 7")), false);
    assertEquals("ix_k", plan.getIndex().getName());
    assertEquals(List.of(7L), plan.getValues());
    assertEquals(1, scan.getKeyParts().length);
    // The IN list is returned sorted and without the repeated 5.
    assertEquals(List.of(3L, 5L), scan.plan(new FilterCondition(where("k IN (5, 3, 5)")), false).getValues());

    // An OR of two equalities is not planned, and the scan's key parts and key values are cleared
    // to null rather than left from the previous plan.
    assertNull(scan.plan(new FilterCondition(where("k = 1 OR k = 2")), false));
    assertNull(scan.getKeyParts());
    assertNull(scan.getKeyValues());
  }

  @Test
  void distinctRowsByMask() throws Exception {
    // The mask {1,1,0} compares only columns a and b; a null mask compares every column.
    for (int[] mask : new int[][] {{1, 1, 0}, null}) {
      NodeSet seen = new NodeSet(new TreeContext(null));
      Cursor rows = rows(new String[] {"a", "b", "c"}, new Object[] {1, "x", 7}, new Object[] {1L, "x", 8});
      rows.next();
      // The first row is new, so fetch returns its value collection, which holds three values in
      // both cases.
      assertEquals(3, ((ValueCollection) seen.fetch(rows, mask)).size());
      rows.next();
      // Integer 1 and Long 1L count as equal, so with the mask the second row repeats the first
      // and fetch returns null; without the mask c differs, 7 against 8, and a collection comes
      // back.
      assertEquals(mask == null, seen.fetch(rows, mask) != null);
    }
  }

  @Test
  void delegatingCursorWithoutDelegateIsEmpty() throws Exception {
    // With a null delegate the cursor has no rows and no columns, and its position stays at the
    // value it was given, 4.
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
    // Setting index marks a as resolved, while b keeps no index.
    a.index = 0;
    SqlReference c = new SqlReference(new SqlIdentifier("c"));
    SqlReference d = new SqlReference(new SqlIdentifier("d"));
    rs.getItems().addAll(List.of(a, new ColumnReference("b"), c, d));
    Cursor row = rows(new String[] {"c", "d"}, new Object[] {null, 5});
    row.next();
    // c and d are evaluated against a row where c is null and d is 5; of the two, only c ends up
    // named in the output.
    ExpressionConverter.INSTANCE.convert(c).evaluate(row);
    ExpressionConverter.INSTANCE.convert(d).evaluate(row);
    assertEquals("b,c", new UnresolvedItemFormatter().formatUnresolved(rs));
    // A freshly parsed select yields an empty string, even though it holds an unevaluated b.
    assertEquals("", new UnresolvedItemFormatter().formatUnresolved(SqlNode.parse("SELECT b FROM t").getSelect()));
  }
}
