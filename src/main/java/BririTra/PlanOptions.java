/*
 * Options of a query plan; the planners here take none.
 */
package BririTra;

public class PlanOptions {
}
