/*
 * Checks the SQL rewriters and visitors, comparing results through the shared expression
 * formatter. The cases are COALESCE and var_pop rewrites, round-trip formatting, CROSS APPLY
 * lowered to a join of a derived table, join equalities copied into WHERE, join inversion,
 * comparison mirroring, table listing, system-variable detection, statement classification, and
 * the validation errors these raise.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The SQL rewriters and visitors, each run on statements parsed by SqlNode.parse. */
class SqlRewriteTest {

  /**
   * Keeps only the SELECT part of the parsed statement; parse errors propagate to the test.
   */
  private static SelectNode select(String sql) throws Exception {
    return SqlNode.parse(sql).getSelect();
  }

  /**
   * Formats any node back to SQL text with the one shared formatter instance.
   */
  private static String sql(Object node) {
    return ExpressionFormatter.getInstance().format(node);
  }

  @Test
  void coalesceBecomesCaseAndVarPopBecomesVarp() throws Exception {
    List<String> out = new ArrayList<>();
    // Each item is offered to both rewriters in turn, and each match rewrites the original item,
    // not an earlier rewriter's result.
    for (BaseExpression e : select("SELECT COALESCE(a, b, c), COALESCE(a), var_pop(x) FROM t").getItems()) {
      Expression result = e;
      for (ExpressionRewriter r : new ExpressionRewriter[] {new CoalesceRewriter(), new VarPopRewriter()}) {
        if (r.matches(e)) {
          result = r.rewrite(e);
        }
      }
      out.add(sql(result));
    }
    // COALESCE with a single argument is left as written, and the last argument of the longer one
    // becomes the ELSE branch.
    assertEquals(List.of("CASE WHEN a IS NOT NULL THEN a WHEN b IS NOT NULL THEN b ELSE c END", "COALESCE(a)", "VARP(x)"), out);
  }

  @Test
  void parsedNodesFormatBackToTheSameSql() throws Exception {
    String text = "SELECT CASE WHEN qty > 10 THEN 'big' ELSE 'small' END, CASE code WHEN 1 THEN 'a' END, MOD(p * (3 - 1), 2), a - (b - c) / d,"
        + " CAST(x AS DECIMAL(10,2)), INTERVAL '3' DAY, (SELECT MAX(id) FROM u) FROM a INNER JOIN b ON a.k = b.k CROSS APPLY f(b.col) AS f"
        + " WHERE (p, q) IN ((1, 'x'), (2, 'y')) AND k NOT IN (3, 5) AND a IS NOT DISTINCT FROM b AND k IN (SELECT id FROM u)";
    // The parsed text must format back character for character, so any change in spacing, keyword
    // case or parentheses shows up here.
    assertEquals(text, sql(select(text)));
    // % comes back as MOD, and the grouping parentheses around a + 1 are dropped inside its
    // argument list.
    assertEquals("SELECT MOD(a + 1, 2) FROM t", sql(select("SELECT (a + 1) % 2 FROM t")));
  }

  private static SelectNode crossApplyRewrite(SelectNode select) throws Exception {
    // Builds the plan with a fresh request and returns only its rewritten query.
    PlanContext context = new PlanContext(select);
    return new CrossApplyRewriter(context, new PlanOptions()).buildPlan(new PlanRequest(), context, true).getQuery();
  }

  @Test
  void crossApplyBecomesInnerJoinOfDerivedTable() throws Exception {
    SelectNode original = select("SELECT * FROM t AS x CROSS APPLY STRING_SPLIT(tags, ',') AS s");
    SelectNode query = crossApplyRewrite(original);
    assertEquals("SELECT * FROM t AS x INNER JOIN (SELECT SYS_APPLY_TVF(OUTPARNUM=1, P1='s.value', INPARNUM=2, x.tags, ',', "
        + "CA='CROSS APPLY STRING_SPLIT(x.tags, '','') WITH (value varchar(2000)) AS s') FROM #dummy AS s) AS s", sql(query));
    // The rewrite leaves its input unchanged, so the parsed query can still be used afterwards.
    assertEquals("SELECT * FROM t AS x CROSS APPLY STRING_SPLIT(tags, ',') AS s", sql(original));
    assertTrue(CrossApplyRewriter.hasCaPrefix(query.getFromItem().getJoin().getItem()));
    String chain = sql(crossApplyRewrite(select("SELECT * FROM d CROSS APPLY OPENJSON(doc) WITH (id int, nm varchar(50)) AS j"
        + " CROSS APPLY STRING_SPLIT(nm, ' ') AS w")));
    // INPARNUM counts the function's inputs: one for OPENJSON(doc) and two for STRING_SPLIT(nm, '
    // '), whose column is qualified by the earlier alias j.
    assertTrue(chain.contains("INPARNUM=1, d.doc,") && chain.contains("INPARNUM=2, j.nm, ' ',"), chain);
    PlanContext plain = new PlanContext(select("SELECT * FROM t"));
    // With no CROSS APPLY present, rewriteQuery returns null, and null options are accepted.
    assertNull(new CrossApplyRewriter(plain, null).rewriteQuery(plain));
  }

  @Test
  void joinEqualityIsCopiedIntoWhere() throws Exception {
    SqlNode query = SqlNode.parse("SELECT * FROM t INNER JOIN u ON t.id = u.tid WHERE u.x = t.id");
    new ConditionPropagator(null).apply(query);
    // The join's t.id = u.tid and the WHERE's u.x = t.id share t.id, so u.tid = u.x is appended
    // with AND.
    assertEquals("u.x = t.id AND u.tid = u.x", sql(query.getSelect().getWhere()));
  }

  @Test
  void joinEqualityNeedsAnAndOfEqualities() throws Exception {
    // An OR, or any comparison other than =, leaves WHERE exactly as written.
    for (String where : new String[] {"u.x = t.id OR u.y = 1", "u.x > t.id"}) {
      SqlNode query = SqlNode.parse("SELECT * FROM t INNER JOIN u ON t.id = u.tid WHERE " + where);
      new ConditionPropagator(null).apply(query);
      assertEquals(where, sql(query.getSelect().getWhere()));
    }
  }

  @Test
  void joinInversionSwapsTablesAndJoinKind() throws Exception {
    SelectNode select = select("SELECT * FROM a LEFT JOIN b ON a.id = b.aid");
    ItemReference a = select.getFromItem();
    Reporter reporter = new Reporter();
    new JoinInversionRule(select, new RuleContext(new JoinPair(a, a.getJoin().getItem())), reporter).visit(select);
    // The LEFT JOIN becomes a RIGHT JOIN with the tables swapped, and * is expanded to a.*, b.* so
    // a's columns still come first.
    assertEquals("SELECT a.*, b.* FROM b RIGHT JOIN a ON a.id = b.aid", sql(select));
    // The reporter receives exactly one warning for the inversion.
    assertEquals(List.of("WARNING: 2-tables join inversion required to proceed with optimization."), reporter.reports);
  }

  @Test
  void columnLiteralComparisonsAreMirrored() throws Exception {
    SelectNode select = select("SELECT * FROM t WHERE a >= 5 AND b < 'x' AND a = b");
    new ExpressionInverter().visit(select);
    // Column-to-literal comparisons flip their operator (>= to <=, < to >), while a = b between
    // two columns is kept.
    assertEquals("a <= 5 AND b > 'x' AND a = b", sql(select.getWhere()));
  }

  @Test
  void tableReferencesAreListed() throws Exception {
    ItemContext context = new ItemContext();
    new TableRefVisitor(context).visit(SqlNode.parse("SELECT * FROM a JOIN b"));
    // Names come out in FROM order, a then b.
    assertEquals(List.of("a", "b"), context.items.stream().map(ItemReference::getName).toList());
  }

  @Test
  void systemVariablesAreSpotted() throws Exception {
    List<String> out = new ArrayList<>();
    for (BaseExpression e : select("SELECT @@version, @x, c FROM t").getItems()) {
      out.add(AtTokenResolver.instance.resolve(e));
    }
    // Only the @@ form is reported; a single @ variable and a plain column both give null.
    assertEquals(java.util.Arrays.asList("@@version", null, null), out);
  }

  @Test
  void statementsAreClassified() throws Exception {
    List<SqlStatementType> out = new ArrayList<>();
    for (String text : new String[] {"SELECT a FROM t", "SHOW TABLES", "EXEC refresh 1, 'x'"}) {
      out.add(SqlStatement.of(text, (ResultBase) SqlNode.parse(text).getExpression()).getType());
    }
    // An empty text with no parsed node is classified as OTHERS.
    out.add(SqlStatement.of("", null).getType());
    assertEquals(List.of(SqlStatementType.SELECT, SqlStatementType.SHOW_TABLES, SqlStatementType.EXEC, SqlStatementType.OTHERS), out);
  }

  @Test
  void rewriteErrors() throws Exception {
    PlanContext unaliased = new PlanContext(select("SELECT * FROM t CROSS APPLY f(a) CROSS APPLY g(b) AS y"));
    ValidationFailedException e = assertThrows(ValidationFailedException.class,
        () -> new CrossApplyRewriter(unaliased, null).rewriteQuery(unaliased));
    // Code and message are checked together; f has no alias and fails even though g has one.
    assertEquals("SQL:393217 Table-valued function 'f' in CROSS APPLY clause requires an alias", e.getCode() + " " + e.getMessage());
    PlanContext noColumns = new PlanContext(select("SELECT * FROM t CROSS APPLY OPENJSON(doc) AS j"));
    e = assertThrows(ValidationFailedException.class, () -> new CrossApplyRewriter(noColumns, null).rewriteQuery(noColumns));
    assertEquals("Cross apply table valued function 'OPENJSON' should be used with WITH clause.", e.getMessage());
    SelectNode select = select("SELECT * FROM a LEFT JOIN b");
    e = assertThrows(ValidationFailedException.class,
        () -> new JoinInversionRule(select, new RuleContext(new JoinPair(select.getFromItem(), null)), new Reporter()));
    assertEquals("Internal join modification error.", e.getMessage());
    e = assertThrows(ValidationFailedException.class, () -> SqlNode.parse("SHOW TABLES").bind(null));
    assertEquals("Only a SELECT statement can be run as a query.", e.getMessage());
  }
}
