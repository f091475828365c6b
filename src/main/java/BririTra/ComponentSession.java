/*
 * The session of a component.
 */
package BririTra;

public interface ComponentSession {
}
