/*
 * Produces DDL text for this dialect: a rename-table statement, a column definition clause, a
 * primary-key clause and a rename-column fragment, each overriding a BaseSqlDialect hook. Every
 * identifier passes through quoteIdentifier, which doubles embedded double quotes with
 * escapeQuotes and then wraps the result using identifierQuoter. Table names go through
 * formatTableName, which quotes each name part and joins the parts with Token.NAME_SEPARATOR. Both
 * rename methods return null for a statement or action of any other kind, so callers must treat
 * null as "not handled here".
 */
package BririTra;

import java.util.ArrayList;
import java.util.Iterator;

public class SqlDdlGenerator extends BaseSqlDialect {
    /**
     * The pattern "\"%s\"" wraps an escaped identifier in double quotes, and getQuoter hands out
     * this same instance.
     */
    private QuoteStyle identifierQuoter = new QuoteStyle("\"%s\"", "?", false, true, false, false, false);

    @Override
    public String generateRenameTable(ResultBase statement) throws Exception {
        AlterTableAction action;
        // Only an AlterTableStatement whose action is a RenameTableAction produces text; every other
        // input yields null.
        if (statement instanceof AlterTableStatement && (action = ((AlterTableStatement)statement).getAction()) instanceof RenameTableAction) {
            RenameTableAction renameAction = (RenameTableAction)action;
            StringBuilder builder = new StringBuilder();
            builder.append("RENAME TABLE ");
            // The current name is written only when the statement carries a table.
            if (statement.getTable() != null) {
                builder.append(this.formatTableName(statement.getTable()));
            }

            builder.append(" TO ");
            builder.append(this.formatTableName(renameAction.getNewTable()));
            return builder.toString();
        } else {
            return null;
        }
    }

    @Override
    public String generateColumnDefinition(ColumnDefinition column) throws Exception {
        StringBuilder builder = new StringBuilder();
        builder.append(this.quoteIdentifier(column.name));
        builder.append(" ").append(SqlUtils.formatDataType(column.type, column.length, column.scale));
        // A primary-key column always gets NOT NULL, even when it is marked nullable, so a
        // nullable key column id still renders as "id" followed by its type and NOT NULL.
        if (!column.nullable || column.primaryKey) {
            builder.append(" NOT NULL");
        }

        if (column.unique) {
            builder.append(" UNIQUE");
        }

        if (!SettingsReader.isBlank(column.identity)) {
            builder.append(" IDENTITY");
        }

        if (!SettingsReader.isBlank(column.defaultValue)) {
            // The default value is appended verbatim, with no quoting or escaping.
            builder.append(" DEFAULT ").append(column.defaultValue);
        }

        return builder.toString();
    }

    @Override
    public String generatePrimaryKey(ObjectList<ColumnDefinition> columns) throws Exception {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = columns.iterator();

        while(iterator.hasNext()) {
            ColumnDefinition column = (ColumnDefinition)iterator.next();
            // Key columns are listed in iteration order: columns a (key), b and c (key) give
            // PRIMARY KEY("a", "c").
            if (column.primaryKey) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }

                builder.append(this.quoteIdentifier(column.name));
            }
        }

        if (builder.length() > 0) {
            builder.insert(0, "PRIMARY KEY(");
            builder.append(")");
            return builder.toString();
        } else {
            // When no column is flagged as a key, the base dialect builds the clause.
            return super.generatePrimaryKey(columns);
        }
    }

    @Override
    public String generateRenameColumn(AlterAction action) throws Exception {
        if (action instanceof AlterTableAction && AlterActionType.RENAME_COLUMN == ((AlterTableAction)action).getActionType()) {
            StringBuilder builder = new StringBuilder();
            // The result starts with a space, for example ' RENAME "a" TO "b"'.
            builder.append(" RENAME ");
            RenameColumnAction renameAction = (RenameColumnAction)action;
            builder.append(this.quoteIdentifier(renameAction.getOldColumn().getName()));
            builder.append(" TO ");
            builder.append(this.quoteIdentifier(renameAction.getNewColumn().getName()));
            return builder.toString();
        } else {
            return null;
        }
    }

    @Override
    public String escapeQuotes(String value, String openQuote, String closeQuote) {
        // Blank input, or an empty openQuote or closeQuote, returns the value unchanged; if either
        // quote is null, both default to a double quote.
        if (SettingsReader.isBlank(value)) {
            return value;
        } else if ((openQuote == null || 0 != openQuote.length()) && (closeQuote == null || 0 != closeQuote.length())) {
            if (null == openQuote || null == closeQuote) {
                openQuote = "\"";
                closeQuote = "\"";
            }

            char openChar = openQuote.charAt(0);
            char closeChar = closeQuote.charAt(0);
            StringBuilder builder = new StringBuilder();

            // Doubles every closing quote character
            for(int index = 0; index < value.length(); ++index) {
                // Only the first character of closeQuote is matched, so with closeQuote "\"" the
                // input a"b becomes a""b.
                char current = value.charAt(index);
                if (current == closeChar) {
                    builder.append(current);
                }

                builder.append(current);
            }

            return builder.toString();
        } else {
            return value;
        }
    }

    @Override
    public QuoteStyle getQuoter() {
        return this.identifierQuoter;
    }

    private String formatTableName(ItemReference reference) {
        ArrayList parts = new ArrayList();
        String[] names = reference.getNameParts();

        for(int index = 0; index < names.length; ++index) {
            if (names[index] != null) {
                String quoted = this.quoteIdentifier(names[index]);
                // The first three non-null parts are appended in order, and later parts are
                // inserted toward the front: names {a, b, c, d} become "d", "a", "b", "c" before
                // they are joined.
                if (index < 3) {
                    parts.add(quoted);
                } else {
                    parts.add(index - 3, quoted);
                }
            }
        }

        return SettingsReader.join(Token.NAME_SEPARATOR.text, parts);
    }

    private String quoteIdentifier(String name) {
        return this.identifierQuoter.quote(this.escapeQuotes(name, "\"", "\""));
    }
}
