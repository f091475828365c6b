/*
 * Where an event handed to a Handler comes from.
 */
package BririTra;

public interface EventContext {
}
