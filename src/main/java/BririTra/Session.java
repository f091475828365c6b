/*
 * A session-level handle the service gives out.
 */
package BririTra;

public interface Session {
}
