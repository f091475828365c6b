/*
 * Receives the progress of a session's transfer.
 */
package BririTra;

public interface ProgressCallback {
}
