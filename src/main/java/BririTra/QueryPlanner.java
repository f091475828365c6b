/*
 * The query planner of an SQL context, as ContextHolder holds it.
 */
package BririTra;

interface QueryPlanner {
}
