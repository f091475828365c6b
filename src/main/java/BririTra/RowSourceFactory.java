/*
 * Supplied by the caller that runs a scan plan: what opens the rows the plan reads.
 */
package BririTra;

public interface RowSourceFactory {
}
