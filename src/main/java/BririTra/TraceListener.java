/*
 * Marker for a listener that traces a call.
 */
package BririTra;

public interface TraceListener {
}
