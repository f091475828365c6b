/*
 * Listens to a cursor; the cursors here keep no observer state of their own.
 */
package BririTra;

public interface Observer {
}
