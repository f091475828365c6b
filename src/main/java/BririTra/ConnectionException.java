/*
 * A session could not be connected or disconnected.
 */
package BririTra;

public class ConnectionException extends Exception {
}
