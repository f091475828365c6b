/*
 * Supplies the PostgreSQL-specific parts of the SQL dialect. It parses COPY statements and the
 * ALTER TABLE actions ADD, ALTER, DROP and RENAME. It formats those actions, column definitions,
 * primary keys and NEGATE expressions back to SQL text. Every identifier it writes first goes
 * through escape, which doubles embedded double quotes, and then through the quote style held in
 * quoteStyle. Parsing reads one shared TokenStream in order, peeking before it consumes, and
 * anything this class does not recognise is handed to BaseSqlDialect so the base behaviour still
 * applies.
 */
package BririTra;

/**
 * Implements a dialect for PostgreSQL.
 */
public class PostgreSqlDialect extends BaseSqlDialect {
    /**
     * Quote style applied to every column and table name this dialect formats and to the NEGATE
     * formatter; being protected, a subclass can replace it and so change all of those paths at
     * once.
     */
    protected QuoteStyle quoteStyle = QuoteStyle.DOUBLE_QUOTE;

    /**
     * Returns the quote style of this dialect.
     *
     * @return the quote style of this dialect.
     */
    @Override
    public QuoteStyle getQuoteStyle() {
        return quoteStyle;
    }

    /**
     * Parses a statement from the given token stream.
     *
     * @param tokens the token stream to parse from.
     * @return the parsed statement or null if no statement could be parsed.
     * @throws Exception if an error occurrs.
     */
    @Override
    public ResultBase parseStatement(TokenStream tokens) throws Exception {
        // Only a leading COPY identifier is handled; any other statement returns null without
        // consuming a token, so the caller can try other parsers.
        Token t = tokens.peek();

        if ((t.type == TokenType.Identifier) && t.is("COPY")) {
            tokens.next();

            ItemReference ref = ParserUtils.parseTableReference(tokens, this);
            String s = ref.getName();

            // A reference that parses but carries no name, as when the input ends right after
            // COPY, is rejected here rather than producing a statement on an unnamed table.
            if (StringUtils.isEmpty(s)) {
                throw tokens.error(MessageCatalog.get("Expected table name but statement ended prematurely."));
            }

            // The reference is rebuilt from its schema, catalog and name, and this rebuilt
            // reference is the one shared by every column and by the returned statement.
            ref = ItemReference.of(ref.getSchema(), ref.getCatalog(), s).build();

            ObjectList columns = new ObjectList();

            // With a list such as COPY t (a, "B") the loop yields columns a and "B": a comma
            // before a name is skipped, the loop stops when the next token is the closing
            // parenthesis, and that parenthesis is then consumed. Without a list the statement
            // covers all columns of the table.
            if (tokens.peek().is("(")) {
                tokens.next();

                while (true) {
                    t = tokens.next();

                    if (t.is(",")) {
                        t = tokens.next();
                    }

                    // An unclosed list would otherwise repeat the end token forever.
                    if (t.type == TokenType.End) {
                        throw tokens.error(MessageCatalog.get("Expected ')' but statement ended prematurely."));
                    }

                    // formatToken keeps quoted names quoted, so their exact spelling survives into
                    // the statement.
                    ColumnReference r = new ColumnReference(ref, formatToken(t));

                    columns.add(r);

                    if (tokens.peek().is(")")) {
                        break;
                    }
                }

                tokens.next();
            } else {
                columns.add(new AllColumns(ref));
            }

            tokens.expect("FROM");

            // The path is cut from the raw input instead of from tokens. From the current position
            // the scan skips to the first single quote and copies characters up to the next one,
            // so FROM '/tmp/x.csv' gives /tmp/x.csv; input without both quotes after FROM is an
            // error. The stream is then moved just past the closing quote.
            String resourcePath = tokens.getInput();
            int position = tokens.getPosition();

            StringBuilder path = new StringBuilder();

            while (position < resourcePath.length() && resourcePath.charAt(position) != '\'') {
                position++;
            }

            position++;

            while (position < resourcePath.length() && resourcePath.charAt(position) != '\'') {
                path.append(resourcePath.charAt(position));
                position++;
            }

            if (position >= resourcePath.length()) {
                throw tokens.error(MessageCatalog.get("Expected a quoted file path but statement ended prematurely."));
            }

            position++;

            tokens.setPosition(position);

            if (tokens.peek().is("WITH")) {
                tokens.next();
            }

            // Whatever follows the path, minus an optional WITH keyword, is kept as raw option
            // text, so WITH CSV HEADER leaves CSV HEADER; the remaining tokens are then drained so
            // the caller sees the statement as fully consumed.
            String options = resourcePath.substring(tokens.getPosition()).trim();

            while (!tokens.isAtEnd())
                tokens.next();

            return new CopyStatement(ref, columns, path.toString(), options, this);
        }

        return null;
    }

    private String formatToken(Token token) throws Exception {
        // An unquoted token is returned as written; a quoted one is wrapped in double quotes again
        // with inner double quotes doubled, so a token with text a"b becomes "a""b".
        return (!token.quoted) ? token.text : "\"" + escape(token.text, "\"", "\"") + "\"";
    }

    /**
     * Escapes the given name by doubling every occurrence of the end character.
     * If either character is null, double quotes are used for both.
     *
     * @param name  the name to escape.
     * @param start the character that starts the identifier.
     * @param end   the character that ends an identifier.
     * @return the escaped name.
     */
    @Override
    public String escape(String name, String start, String end) throws Exception {
        // An empty name, or an empty start or end marker, returns the name untouched; a null
        // marker instead falls back to double quotes for both.
        if (StringUtils.isEmpty(name)) {
            return name;
        }

        if (start != null && 0 == start.length() || end != null && 0 == end.length()) {
            return name;
        }

        if (null == start || null == end) {
            start = "\"";
            end = "\"";
        }

        char endChar = end.charAt(0);

        // Only the end character is doubled, so with end " the name a"b becomes a""b; no
        // surrounding quotes are added here, that is left to the caller.
        StringBuilder buffer = new StringBuilder();

        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);

            // Double the closing character
            if (ch == endChar) {
                buffer.append(ch);
            }

            buffer.append(ch);
        }

        return buffer.toString();
    }

    /**
     * Returns the value of the given token.
     * Quoted identifiers are returned as they are, unquoted identifiers
     * are normalized.
     *
     * @param token the token to be parsed.
     * @return the actual value as string.
     */
    @Override
    public String tokenValue(Token token) throws Exception {
        // Quoted Identifier
        if (token.quoted) {
            // Quoted identifiers keep their exact text, while unquoted ones have their case
            // normalized by StringUtils.normalizeCase.
            return token.text;
        } else {
            // Unquoted Identifier
            return StringUtils.normalizeCase(token.text);
        }
    }

    /**
     * Formats the specified action according to SQL2 syntax.
     *
     * @param action the action to be formatted.
     * @return the alter action as SQL2 string.
     * @throws ValidationFailedException if a column action does not have exactly one column.
     */
    @Override
    public String formatAlterAction(AlterAction action) throws Exception {
        // Each branch returns only the clause that follows the table name, with a leading space,
        // for example " DROP COLUMN IF EXISTS" followed by the quoted column name. Action types
        // not handled here, and actions that are not an AlterTableAction, go to the base dialect.
        if (action instanceof AlterTableAction) {
            AlterTableAction alter = (AlterTableAction) action;

            ObjectList columns = alter.getColumns();
            AlterActionType type = alter.getActionType();

            // Alter table add column
            if (type == AlterActionType.ADD_COLUMN) {
                // ADD, ALTER and DROP each require exactly one column; a list of zero or two
                // columns throws ValidationFailedException instead of using the first.
                if (columns.size() != 1) {
                    throw new ValidationFailedException("PostgreSqlDialect",
                            "Add column action must have one " + "column definition.");
                }

                StringBuffer buffer = new StringBuffer();

                buffer.append(" ADD COLUMN");
                buffer.append(" ").append(formatColumnDefinition((ColumnDefinition) columns.get(0)));

                return buffer.toString();
            }

            // Alter table alter column type
            if (type == AlterActionType.ALTER_COLUMN) {
                if (columns.size() != 1) {
                    throw new ValidationFailedException("PostgreSqlDialect",
                            "Drop column action must have one " + "column definition.");
                }

                StringBuffer buffer = new StringBuffer();

                buffer.append(" ALTER COLUMN");

                ColumnDefinition a = (ColumnDefinition) columns.get(0);

                buffer.append(" ").append(quoteStyle.quote(escape(a.name, "\"", "\"")));
                // The new type is formatted from the column's typeName, size and scale, the same
                // helper formatColumnDefinition uses.
                buffer.append(" SET DATA TYPE ").append(SqlUtils.formatDataType(a.type, a.length, a.scale));

                return buffer.toString();
            }

            // Alter table drop column
            if (type == AlterActionType.DROP_COLUMN) {
                if (columns.size() != 1) {
                    throw new ValidationFailedException("PostgreSqlDialect",
                            "Drop column action must have one " + "column definition.");
                }

                StringBuffer buffer = new StringBuffer();

                buffer.append(" DROP COLUMN");

                // Skip if exists
                if (alter.isIfExists()) {
                    buffer.append(" IF EXISTS");
                }

                ColumnDefinition a = (ColumnDefinition) columns.get(0);

                buffer.append(" ").append(quoteStyle.quote(escape(a.name, "\"", "\"")));

                return buffer.toString();
            }

            // Rename table
            if (type == AlterActionType.RENAME_TABLE) {
                // The RENAME_TABLE and RENAME_COLUMN branches cast to the concrete action class,
                // so an action reporting these types must be a RenameTableAction or
                // RenameColumnAction respectively, or a ClassCastException follows.
                RenameTableAction rta = (RenameTableAction) alter;
                StringBuffer buffer = new StringBuffer();

                buffer.append(" RENAME TO");
                buffer.append(" ").append(quoteStyle.quote(escape(rta.getNewTable().getName(), "\"", "\"")));

                return buffer.toString();
            }

            // Rename column
            if (type == AlterActionType.RENAME_COLUMN) {
                RenameColumnAction rca = (RenameColumnAction) alter;
                StringBuffer buffer = new StringBuffer();

                buffer.append(" RENAME COLUMN");
                buffer.append(" ").append(quoteStyle.quote(escape(rca.getOldColumn().getName(), "\"", "\"")));
                buffer.append(" TO ").append(quoteStyle.quote(escape(rca.getNewColumn().getName(), "\"", "\"")));

                return buffer.toString();
            }
        }

        return super.formatAlterAction(action);
    }

    /**
     * Parses a complete alter table action.
     * <p>
     * This method parses an alter table add, alter, drop or rename
     * statement from the given token stream.
     *
     * @param tokens the token stream to parse the statement from.
     * @return the parsed alter table action
     */
    @Override
    public AlterAction parseAlterAction(TokenStream tokens) throws Exception {
        // Each branch peeks at the keyword that follows the table name and consumes tokens only
        // once it is chosen, so an unrecognised keyword reaches the base dialect with the stream
        // untouched.
        Token t = tokens.peek();

        // Parse Alter Table Add Column Action
        if (t.is("ADD")) {
            ObjectList columns = new ObjectList();

            tokens.next();

            t = tokens.peek();

            // ADD CONSTRAINT name yields a named constraint action, while ADD PRIMARY, UNIQUE or
            // CHECK yields an unnamed one; anything else is read as a column definition, with the
            // COLUMN keyword optional.
            if (t.is("CONSTRAINT")) {
                tokens.next();

                ItemReference name = ParserUtils.parseTableReference(tokens, this);

                ConstraintDefinition c = ParserUtils.parseConstraint(tokens, new AlterTableStatement(this));

                return new AddConstraintAction(name, c);
            }

            if (t.is("PRIMARY") || t.is("UNIQUE") || t.is("CHECK")) {
                ConstraintDefinition c = ParserUtils.parseConstraint(tokens, new AlterTableStatement(this));

                return new AddConstraintAction(c);
            }

            if (t.is("COLUMN")) {
                tokens.next();
            }

            columns.add(parseColumnDefinition(tokens));

            return new AddColumnAction(columns, false, false);
        }

        // Parse Alter Table Modify Column Action
        if (t.is("ALTER")) {
            tokens.next();
            // This consumes either the optional COLUMN keyword or the column name itself, so both
            // ALTER COLUMN x and ALTER x leave x in t.
            t = tokens.next();
            if (t.is("COLUMN")) {
                t = tokens.next();
            }

            ObjectList columns = new ObjectList();

            // Parse the attribute name
            ColumnDefinition c = new ColumnDefinition();

            c.name = SqlUtils.parseIdentifier(t, this);

            t = tokens.peek();

            // Accepts both SET DATA TYPE and the short TYPE form. SET followed by anything but
            // DATA, such as SET DEFAULT, returns null, as does any form without TYPE, so those
            // ALTER variants produce no action.
            if (t.is("SET")) {
                tokens.next();

                if (!tokens.peek().is("DATA")) {
                    return null;
                }
                tokens.next();

                t = tokens.peek();
            }

            if (t.is("TYPE")) {
                tokens.next();
                ParsedDataType dataType = SqlUtils.parseDataType(tokens, null);

                c.type = dataType.getName();
                // The first type argument is the size and the second the scale, so numeric(10,2)
                // stores 10 and 2.
                if (dataType.getArguments().length >= 1) {
                    c.length = dataType.getArguments()[0];
                }
                if (dataType.getArguments().length >= 2) {
                    c.scale = dataType.getArguments()[1];
                }

                columns.add(c);
                return new AlterColumnTypeAction(columns);
            } else {
                return null;
            }
        }

        // Parse Alter Table Drop Column Action
        if (t.is("DROP")) {
            int start = tokens.getPosition();
            tokens.next();

            t = tokens.next();
            // DROP CONSTRAINT is no column action: the base dialect gets it with the stream
            // untouched.
            if (t.is("CONSTRAINT")) {
                tokens.setPosition(start);
                return super.parseAlterAction(tokens);
            }
            if (t.is("COLUMN")) {
                t = tokens.next();
            }

            boolean ifExists = false;

            // Parse optional IF EXISTS
            if (t.is("IF")) {
                // After IF the keyword EXISTS is required; the token after it is the column name,
                // and the flag makes the action drop only a column that exists.
                tokens.expect("EXISTS");
                t = tokens.next();
                ifExists = true;
            }

            ObjectList columns = new ObjectList();

            // Parse the attribute name
            ColumnDefinition c = new ColumnDefinition();

            c.name = SqlUtils.parseIdentifier(t, this);

            columns.add(c);
            return new DropColumnAction(columns, ifExists);
        }

        // Parse Alter Table Rename Table Action
        if (t.is("RENAME")) {
            tokens.next();

            // RENAME TO name renames the table and builds a reference holding only that name.
            // Otherwise the input is RENAME [COLUMN] old TO new, where the old column is parsed as
            // a column reference and the new one is a single identifier.
            if (tokens.peek().is("TO")) {
                tokens.next();

                String s = SqlUtils.parseIdentifier(tokens.next(), this);

                return new RenameTableAction(ItemReference.forName(s).build());
            }

            if (tokens.peek().is("COLUMN")) {
                tokens.next();
            }

            ColumnReference r = ParserUtils.parseColumnReference(tokens, this);

            tokens.expect("TO");

            String s = SqlUtils.parseIdentifier(tokens.next(), this);

            return new RenameColumnAction(r, new ColumnReference(s));
        }

        return super.parseAlterAction(tokens);
    }

    /**
     * Formats the specified column definition according to SQL2 syntax.
     * <p>
     * This method formats a column definition as it appears inside
     * of the create table statement.
     *
     * @param column          the column to be formatted.
     * @return the column name as SQL2 formatted string.
     * @throws ValidationFailedException if auto increment is requested for a data type other than integer or bigint.
     */
    @Override
    public String formatColumnDefinition(ColumnDefinition column) throws Exception {
        StringBuilder buffer = new StringBuilder();

        // The quoted name always comes first. When autoIncrement is set the type is replaced by
        // serial for integer or bigserial for bigint, so an auto-increment integer column id
        // becomes the quoted id followed by serial; any other type throws. The default value is
        // appended verbatim, not escaped, and primary key flags are left to formatPrimaryKey.
        buffer.append(quoteStyle.quote(escape(column.name, "\"", "\"")));

        if (StringUtils.isEmpty(column.identity)) {
            buffer.append(" ").append(SqlUtils.formatDataType(column.type, column.length, column.scale));
        } else {
            if (StringUtils.equalsIgnoreCase(column.type, "integer")) {
                buffer.append(" serial");
            } else if (StringUtils.equalsIgnoreCase(column.type, "bigint")) {
                buffer.append(" bigserial");
            } else {
                throw new ValidationFailedException("PostgreSQLDialect",
                        "The datatype \"" + column.type + "\" does not support auto increment.");
            }
        }

        if (!StringUtils.isEmpty(column.defaultValue)) {
            buffer.append(" DEFAULT ").append(column.defaultValue);
        }

        return buffer.toString();
    }

    /**
     * Formats the primary key statement of the provided columns.
     * <p>
     * This method formats the primary key as it appears inside
     * of the create table statement.
     *
     * @param columns         the columns to create the statement from.
     * @return the primary key statement.
     */
    @Override
    public String formatPrimaryKey(ObjectList<ColumnDefinition> columns) throws Exception {

        // Collects the quoted names of the columns flagged primaryKey in list order, so flagged
        // columns a and b give PRIMARY KEY(a, b) with each name quoted; when none is flagged the
        // base dialect decides the result.
        StringBuilder buffer = new StringBuilder();

        for (ColumnDefinition c : columns) {
            if (c.primaryKey) {
                if (buffer.length() > 0) {
                    buffer.append(", ");
                }
                buffer.append(quoteStyle.quote(escape(c.name, "\"", "\"")));
            }
        }

        if (buffer.length() > 0) {
            buffer.insert(0, "PRIMARY KEY(");
            buffer.append(")");

            return buffer.toString();
        }

        return super.formatPrimaryKey(columns);
    }

    /**
     * Parses the given tokens to and returns the parsed column as a new {@link ColumnDefinition} instance.
     *
     * @param tokens token stream to read the attribute from
     * @return ColumnDefinition instance parsed from the given tokens
     */
    @Override
    public ColumnDefinition parseColumnDefinition(TokenStream tokens) throws Exception {
        return SqlUtils.parseColumnDefinition(tokens, null, this);
    }

    /**
     * Only a FunctionExpression named NEGATE, in any letter case, takes the local path, with a new
     * formatter built on every call; all other expressions are formatted by the base dialect.
     */
    @Override
    public String formatExpression(Expression expression) throws Exception {
        // NEGATE expressions are formatted with this dialect's quote style
        if (expression instanceof FunctionExpression) {
            FunctionExpression fe = (FunctionExpression) expression;
            if (StringUtils.equalsIgnoreCase(fe.getName(), "NEGATE")) {
                ExpressionFormatter formatter = ExpressionFormatter.create(this);

                formatter.setQuoteStyle(quoteStyle);

                return SqlUtils.formatExpression(fe, formatter);
            }
        }

        return super.formatExpression(expression);
    }

}
