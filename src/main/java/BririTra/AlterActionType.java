/*
 * The kinds of ALTER TABLE action.
 */
package BririTra;

public enum AlterActionType {
  ADD_COLUMN, ALTER_COLUMN, DROP_COLUMN, RENAME_TABLE, RENAME_COLUMN, ADD_CONSTRAINT
}
