/*
 * An UPSERT statement.
 */
package BririTra;

public abstract class UpsertStatement extends ResultBase {
}
