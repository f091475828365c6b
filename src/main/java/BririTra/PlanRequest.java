/*
 * A request to plan a query; the planners here read nothing from it.
 */
package BririTra;

public class PlanRequest {
}
