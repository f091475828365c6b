/*
 * Options an event handed to a Handler carries.
 */
package BririTra;

public interface EventOptions {
}
