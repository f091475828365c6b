/*
 * Lists the statement kinds used for classification. Declaration order fixes each constant's
 * ordinal, so reordering changes the results of ordinal() and compareTo.
 */
package BririTra;

enum SqlStatementType {
    ALTER,
    COM_FIELD_LIST,
    CREATE_USER,
    CREATE_DATABASE,
    CREATE_TABLE,
    DROP,
    DELETE,
    GRANT,
    INSERT,
    REVOKE,
    SHOW_COLUMNS,
    SHOW_TABLES,
    SHOW_OTHERS,
    SELECT,
    SELECT_VARIABLE,
    SET,
    UPSERT,
    UPDATE,
    USE,
    EXEC,
    DESCRIBE,
    OTHERS
}
