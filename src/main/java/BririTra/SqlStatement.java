/*
 * Pairs SQL text with a parsed statement node and a category picked from the node's class. The
 * factory of tests the node against a fixed list of statement classes and stores the text, node
 * and category in an immutable instance. The public constructor instead takes a caller-chosen
 * category and stores no node.
 */
package BririTra;

final class SqlStatement {

    private final String text;
    private final ResultBase statement;
    private final SqlStatementType type;

    /**
     * Every field is final, so an instance never changes after construction.
     */
    private SqlStatement(String text, SqlStatementType type, ResultBase statement) {
        this.text = text;
        this.type = type;
        this.statement = statement;
    }

    public SqlStatement(String text, SqlStatementType type) {
        // getStatement returns null for instances built this way.
        this(text, type, null);
    }

    /** A statement of the category with the given position in SqlStatementType. */
    public SqlStatement(String text, int type) {
        this(text, SqlStatementType.values()[type]);
    }

    public static SqlStatement of(String text, ResultBase sqlNode) {
        // A node that matches none of the checks stays OTHERS, and so does a null node, since
        // instanceof is false for null.
        SqlStatementType type = SqlStatementType.OTHERS;
        // The first matching check wins, so a node that is an instance of several listed classes
        // gets the category of the earliest one.
        if (sqlNode instanceof AlterStatement) {
            type = SqlStatementType.ALTER;

        } else if (sqlNode instanceof CreateUserStatement) {
            type = SqlStatementType.CREATE_USER;

        } else if (sqlNode instanceof CreateDatabaseStatement) {
            type = SqlStatementType.CREATE_DATABASE;

        } else if (sqlNode instanceof CreateTableStatement) {
            type = SqlStatementType.CREATE_TABLE;

        } else if (sqlNode instanceof DropStatement) {
            type = SqlStatementType.DROP;

        } else if (sqlNode instanceof DeleteStatement) {
            type = SqlStatementType.DELETE;

        } else if (sqlNode instanceof GrantStatement) {
            type = SqlStatementType.GRANT;

        } else if (sqlNode instanceof RevokeStatement) {
            type = SqlStatementType.REVOKE;

        } else if (sqlNode instanceof InsertStatement) {
            type = SqlStatementType.INSERT;

        } else if (sqlNode instanceof ShowStatement) {
            ShowStatement showNode = (ShowStatement) sqlNode;
            // Show nodes are split further by their numeric show type; any value other than the
            // two listed becomes SHOW_OTHERS.
            if (showNode.getShowType() == 4) {
                type = SqlStatementType.SHOW_COLUMNS;

            } else if (showNode.getShowType() == 33) {
                type = SqlStatementType.SHOW_TABLES;

            } else {
                type = SqlStatementType.SHOW_OTHERS;
            }

        } else if (sqlNode instanceof SelectStatement) {
            type = SqlStatementType.SELECT;

        } else if (sqlNode instanceof SelectVariableStatement) {
            type = SqlStatementType.SELECT_VARIABLE;

        } else if (sqlNode instanceof SetStatement) {
            type = SqlStatementType.SET;

        } else if (sqlNode instanceof UpsertStatement) {
            type = SqlStatementType.UPSERT;

        } else if (sqlNode instanceof UpdateStatement) {
            type = SqlStatementType.UPDATE;

        } else if (sqlNode instanceof UseStatement) {
            type = SqlStatementType.USE;

        } else if (sqlNode instanceof ExecStatement) {
            type = SqlStatementType.EXEC;

        } else if (sqlNode instanceof CallStatement) {
            // Call nodes share the EXEC category with exec nodes, so getType alone cannot tell
            // them apart; getStatement can.
            type = SqlStatementType.EXEC;

        } else if (sqlNode instanceof DescribeStatement) {
            type = SqlStatementType.DESCRIBE;

        }

        return new SqlStatement(text, type, sqlNode);
    }

    public String getText() {
        return this.text;
    }

    public ResultBase getStatement() {
        return this.statement;
    }

    public SqlStatementType getType() {
        return this.type;
    }
}
