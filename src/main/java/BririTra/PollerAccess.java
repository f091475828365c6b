/*
 * The change poller as other parts of a session see it.
 */
package BririTra;

public interface PollerAccess {
}
