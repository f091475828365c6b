/*
 * A column a query adds to a system table's result for ordering; no setting of this driver names one.
 */
package BririTra;

public class SortColumn {
}
