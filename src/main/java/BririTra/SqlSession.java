/*
 * The SQL session of an SQL context, as ContextHolder holds it.
 */
package BririTra;

interface SqlSession {
}
