/*
 * The statement factory of an SQL context, as ContextHolder holds it.
 */
package BririTra;

interface StatementFactory {
}
