/*
 * Opens the rows a scan plan reads; supplied by the caller that runs the plan.
 */
package BririTra;

public interface RowSourceFactory {

  Cursor open(ScanPlan plan) throws Exception;
}
