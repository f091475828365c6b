/*
 * A component whose life the host manages.
 */
package BririTra;

public interface ManagedComponent {
}
