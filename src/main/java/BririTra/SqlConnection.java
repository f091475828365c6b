/*
 * The SQL connection of an SQL context, as ContextHolder holds it.
 */
package BririTra;

interface SqlConnection {
}
