/*
 * A parsed UPSERT statement.
 */
package BririTra;

public class UpsertStatement extends ResultBase {
}
