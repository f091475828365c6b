/*
 * The hooks through which a dialect parses and writes SQL, with standard SQL as the default. Parsers
 * call parseStatement for statements they do not know and parseAlterAction after ALTER TABLE name;
 * ExpressionFormatter calls the format and generate hooks. Several hooks have two names, as the
 * dialects override them: getQuoteStyle/getQuoter, escape/escapeQuotes, formatColumnDefinition/
 * generateColumnDefinition and formatPrimaryKey/generatePrimaryKey; the first of each pair calls the
 * second. generateRenameTable and generateRenameColumn give null when the dialect has no form of
 * its own. resolve names the special value an expression stands for, or gives null for none.
 */
package BririTra;

public class BaseSqlDialect {

  public QuoteStyle getQuoteStyle() {
    return getQuoter();
  }

  public QuoteStyle getQuoter() {
    return QuoteStyle.DOUBLE_QUOTE;
  }

  /** A statement this dialect adds, or null (nothing consumed) for others. */
  public ResultBase parseStatement(TokenStream tokens) throws Exception {
    return null;
  }

  /** The action after ALTER TABLE name, or null when the dialect knows none there. */
  public AlterAction parseAlterAction(TokenStream tokens) throws Exception {
    return null;
  }

  public ColumnDefinition parseColumnDefinition(TokenStream tokens) throws Exception {
    return SqlUtils.parseColumnDefinition(tokens, null, this);
  }

  /** The name a token stands for. */
  public String tokenValue(Token token) throws Exception {
    return token.text;
  }

  public String escape(String name, String start, String end) throws Exception {
    return escapeQuotes(name, start, end);
  }

  /** Doubles each closing quote character in the value. */
  public String escapeQuotes(String value, String openQuote, String closeQuote) {
    if (value == null || closeQuote == null || closeQuote.isEmpty()) {
      return value;
    }
    String close = closeQuote.substring(0, 1);
    return value.replace(close, close + close);
  }

  /** A name escaped and quoted in this dialect's style. */
  public String quoteName(String name) throws Exception {
    return getQuoteStyle().quote(escape(name, "\"", "\""));
  }

  /** A table's catalog, schema and name, each quoted, joined by dots. */
  public String quoteTable(ItemReference table) throws Exception {
    StringBuilder text = new StringBuilder();
    for (String part : table.getNameParts()) {
      if (part != null) {
        text.append(text.length() > 0 ? Token.NAME_SEPARATOR.text : "").append(quoteName(part));
      }
    }
    return text.toString();
  }

  public String formatColumnDefinition(ColumnDefinition column) throws Exception {
    return generateColumnDefinition(column);
  }

  public String generateColumnDefinition(ColumnDefinition column) throws Exception {
    return quoteName(column.name) + " " + SqlUtils.formatDataType(column.type, column.length, column.scale)
        + (column.nullable ? "" : " NOT NULL") + (StringUtils.isEmpty(column.defaultValue) ? "" : " DEFAULT " + column.defaultValue);
  }

  public String formatPrimaryKey(ObjectList<ColumnDefinition> columns) throws Exception {
    return generatePrimaryKey(columns);
  }

  /** PRIMARY KEY over the key columns, or null when there are none. */
  public String generatePrimaryKey(ObjectList<ColumnDefinition> columns) throws Exception {
    StringBuilder text = new StringBuilder();
    for (ColumnDefinition column : columns) {
      if (column.primaryKey) {
        text.append(text.length() > 0 ? ", " : "PRIMARY KEY(").append(quoteName(column.name));
      }
    }
    return text.length() > 0 ? text.append(")").toString() : null;
  }

  /** The text after ALTER TABLE name, with a leading space. */
  public String formatAlterAction(AlterAction action) throws Exception {
    if (action instanceof RenameTableAction) {
      return " RENAME TO " + quoteTable(((RenameTableAction) action).getNewTable());
    }
    if (action instanceof AddConstraintAction) {
      AddConstraintAction add = (AddConstraintAction) action;
      return " ADD " + (add.getName() == null ? "" : "CONSTRAINT " + quoteTable(add.getName()) + " ") + add.getConstraint().format(this);
    }
    String rename = generateRenameColumn(action);
    if (rename == null) {
      throw new ValidationFailedException(getClass().getSimpleName(), "Unsupported ALTER TABLE action.");
    }
    return rename;
  }

  public String generateRenameColumn(AlterAction action) throws Exception {
    return null;
  }

  public String generateRenameTable(ResultBase statement) throws Exception {
    return null;
  }

  /** An expression as standard SQL, names quoted in this dialect's style. */
  public String formatExpression(Expression expression) throws Exception {
    ExpressionFormatter formatter = ExpressionFormatter.create(null);
    formatter.setQuoteStyle(getQuoteStyle());
    return formatter.format(expression);
  }

  public String resolve(Expression expression) throws Exception {
    return null;
  }
}
