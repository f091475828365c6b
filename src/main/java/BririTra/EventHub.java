/*
 * The session's hub of change events, handed to its node type registry.
 */
package BririTra;

public interface EventHub {
}
