/*
 * Options for running one statement on a backing database; the defaults run it as written.
 */
package BririTra;

public class QueryOptions {
}
