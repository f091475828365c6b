/*
 * What a backing database allows: transactionalDdl is set when DDL runs inside a transaction
 * instead of committing it.
 */
package BririTra;

public class DialectOptions {

  public boolean transactionalDdl;

  public boolean restrictWrites;
  /** Statements, by their first keyword, that the database refuses to run. */
  public String[] blockedStatements;
}
