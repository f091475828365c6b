/*
 * Checks the DDL parsing and formatting of PostgreSqlDialect and the generic SqlDdlGenerator.
 * ParserUtils.parse turns SQL text into statement objects, and ExpressionFormatter writes them
 * back as SQL in the dialect's form with identifiers in double quotes. Single ColumnDefinition
 * objects are formatted directly, and malformed input is checked against the exact
 * ValidationFailedException message.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DdlDialectTest {

  static String alter(BaseSqlDialect dialect, String sql) throws Exception {
    // Parses with the given dialect and formats the result straight back, so the returned SQL
    // shows how the dialect renders the statement.
    return ExpressionFormatter.create().append(ParserUtils.parse(sql, dialect)).toExpression();
  }

  @Test
  void postgresCopy() throws Exception {
    // The unquoted table name comes back plain while the quoted column keeps its quotes. The file
    // path loses its quotes, and the WITH options are kept as raw text.
    CopyStatement copy = (CopyStatement) ParserUtils.parse("COPY t (a, \"B\") FROM 'x.csv' WITH CSV HEADER", new PostgreSqlDialect());
    assertEquals("t", copy.getTable().getName());
    assertEquals("a", copy.getItems().get(0).getName());
    assertEquals("\"B\"", copy.getItems().get(1).getName());
    assertEquals("x.csv", copy.getPath());
    assertEquals("CSV HEADER", copy.getOptions());
  }

  @Test
  void postgresAlterActions() throws Exception {
    PostgreSqlDialect pg = new PostgreSqlDialect();
    assertEquals("ALTER TABLE \"t\" DROP COLUMN IF EXISTS \"c\"", alter(pg, "ALTER TABLE t DROP COLUMN IF EXISTS c"));
    assertEquals("ALTER TABLE \"t\" RENAME COLUMN \"a\" TO \"b\"", alter(pg, "ALTER TABLE t RENAME COLUMN a TO b"));
    // The short TYPE form is written back as SET DATA TYPE.
    assertEquals("ALTER TABLE \"t\" ALTER COLUMN \"p\" SET DATA TYPE numeric(10,2)", alter(pg, "ALTER TABLE t ALTER COLUMN p TYPE numeric(10,2)"));
    // The unquoted identifier C is lower-cased to "c".
    assertEquals("ALTER TABLE \"t\" ADD PRIMARY KEY (\"a\", \"c\")", alter(pg, "ALTER TABLE t ADD PRIMARY KEY (a, C)"));
    // ADD without COLUMN gains the COLUMN keyword, and NOT NULL is not carried into the output.
    assertEquals("ALTER TABLE \"t\" ADD COLUMN \"n\" varchar(20)", alter(pg, "ALTER TABLE t ADD n varchar(20) NOT NULL"));
  }

  @Test
  void postgresSerialColumn() throws Exception {
    ColumnDefinition id = new ColumnDefinition();
    id.name = "id";
    id.type = "integer";
    id.identity = "1";
    // An integer column with an identity value is written as serial.
    assertEquals("\"id\" serial", new PostgreSqlDialect().formatColumnDefinition(id));
  }

  @Test
  void postgresErrors() throws Exception {
    PostgreSqlDialect pg = new PostgreSqlDialect();
    ObjectList columns = new ObjectList();
    columns.add(new ColumnDefinition());
    columns.add(new ColumnDefinition());
    Exception e = assertThrows(ValidationFailedException.class, () -> pg.formatAlterAction(new AddColumnAction(columns, false, false)));
    assertEquals("Add column action must have one column definition.", e.getMessage());
    e = assertThrows(ValidationFailedException.class, () -> ParserUtils.parse("COPY", pg));
    assertEquals("Expected table name but statement ended prematurely.", e.getMessage());
    e = assertThrows(ValidationFailedException.class, () -> ParserUtils.parse("COPY t FROM x.csv", pg));
    assertEquals("Expected a quoted file path but statement ended prematurely.", e.getMessage());
    e = assertThrows(ValidationFailedException.class, () -> ParserUtils.parse("COPY t (a", pg));
    assertEquals("Expected ')' but statement ended prematurely.", e.getMessage());
    e = assertThrows(ValidationFailedException.class, () -> ParserUtils.parse("ALTER TABLE t DROP CONSTRAINT c", pg));
    // "ALTER TABLE t " is 14 characters long, so DROP begins at character 15 and the position is
    // counted from 1.
    assertEquals("Syntax error: expected an ALTER TABLE action but found 'DROP' at character 15.", e.getMessage());
    ColumnDefinition text = new ColumnDefinition();
    text.name = "v";
    text.type = "varchar";
    text.identity = "1";
    // Auto increment on a varchar column is rejected, with the type name quoted in the message.
    e = assertThrows(ValidationFailedException.class, () -> pg.formatColumnDefinition(text));
    assertEquals("The datatype \"varchar\" does not support auto increment.", e.getMessage());
  }

  @Test
  void genericColumnDefinition() throws Exception {
    ColumnDefinition id = new ColumnDefinition();
    id.name = "id";
    id.type = "INTEGER";
    id.primaryKey = true;
    id.identity = "1";
    id.defaultValue = "0";
    // Being a primary key adds NOT NULL, and the identity is written as IDENTITY before the
    // DEFAULT clause.
    assertEquals("\"id\" INTEGER NOT NULL IDENTITY DEFAULT 0", new SqlDdlGenerator().formatColumnDefinition(id));
  }

  @Test
  void genericRenames() throws Exception {
    SqlDdlGenerator generic = new SqlDdlGenerator();
    AlterTableStatement rename = new AlterTableStatement(generic);
    rename.setTable(ItemReference.of("s", null, "t").build());
    rename.addAction(new RenameTableAction(ItemReference.forName("u").build()));
    // An ALTER with only a table rename is written as RENAME TABLE, with the target name
    // unqualified.
    assertEquals("RENAME TABLE \"s\".\"t\" TO \"u\"", ExpressionFormatter.create().append(rename).toExpression());
    rename.addAction(new RenameColumnAction(new ColumnReference("a"), new ColumnReference("b")));
    // Once a column rename is added the statement is written in ALTER TABLE … RENAME form.
    assertEquals("ALTER TABLE \"s\".\"t\" RENAME \"a\" TO \"b\"", ExpressionFormatter.create().append(rename).toExpression());
    // generateRenameTable returns null for a statement that is not a rename.
    assertNull(generic.generateRenameTable(new DropTableStatement(generic)));
  }
}
